/*
 * Replaces the rise pop view's two animations with a vertical slide from above; showing the window
 * and closing it when the animation ends are inherited unchanged.
 */
package com.fenvetra.base;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A pop view whose panel (getAnimLayout) drops down from its top edge when shown and slides back
 * up when dismissed; the window closes when that animation ends.
 */
public abstract class ZdwBaseDropPopView extends ZdwBaseRisePopView {

	private static final long DURATION = 250;

	public ZdwBaseDropPopView(ZdwBaseActivity activity) {
		super(activity);
	}

	@Override
	protected Animation getShowAnimation() {
		// Offsets are in panel heights: -1 places the panel one full height above its spot, so it
		// drops down into view, and dismiss reverses the move back to -1.
		return getDropAnimation(-1f, 0f);
	}

	@Override
	protected Animation getDismissAnimation() {
		return getDropAnimation(0f, -1f);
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
