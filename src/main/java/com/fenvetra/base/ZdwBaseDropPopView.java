package com.fenvetra.base;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A pop view whose panel (getAnimLayout) drops down from its top edge when shown and slides back
 * up when dismissed; the window closes when that animation ends.
 */
public abstract class ZdwBaseDropPopView extends ZdwBasePopView {

	private static final long DURATION = 250;

	public ZdwBaseDropPopView(ZdwBaseActivity activity) {
		super(activity);
	}

	/** The view that is animated. */
	public abstract View getAnimLayout();

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		getAnimLayout().startAnimation(getDropAnimation(-1f, 0f));
	}

	@Override
	public void dismiss() {
		Animation animation = getDropAnimation(0f, -1f);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// No further touches dismiss it while it closes.
				mPopupWindow.getContentView().setOnTouchListener(null);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mPopupWindow.dismiss();
			}
		});
		getAnimLayout().startAnimation(animation);
	}

	/** Vertical move between two offsets given in the panel's own heights. */
	private Animation getDropAnimation(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}
}
