/*
 * Animates the panel around showing and closing a pop view: the window appears first and the panel
 * then animates in; on close, the panel animates out and the window goes only when that animation
 * ends. getShowAnimation and getDismissAnimation are the hooks subclasses change.
 */
package com.fenvetra.base;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvetra.activity.R;

/**
 * A pop view whose panel (getAnimLayout) rises from the bottom when shown and sinks back when
 * dismissed; the window closes when that animation ends.
 */
public abstract class ZdwBaseRisePopView extends ZdwBasePopView {

	public ZdwBaseRisePopView(ZdwBaseActivity activity) {
		super(activity);
	}

	/** The view that is animated. */
	public abstract View getAnimLayout();

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Started after the window is shown, because the panel has to be attached before it can
		// run the animation.
		getAnimLayout().startAnimation(getShowAnimation());
	}

	/** The panel's animation when shown: up from the bottom. */
	protected Animation getShowAnimation() {
		return AnimationUtils.loadAnimation(getContext(), R.anim.pop_upward);
	}

	/** The panel's animation when dismissed: down to the bottom. */
	protected Animation getDismissAnimation() {
		return AnimationUtils.loadAnimation(getContext(), R.anim.pop_downward);
	}

	@Override
	public void dismiss() {
		Animation animation = getDismissAnimation();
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
				// Closing waits for the end of the animation so the panel is seen moving away;
				// until then the window stays up.
				mPopupWindow.dismiss();
			}
		});
		getAnimLayout().startAnimation(animation);
	}
}
