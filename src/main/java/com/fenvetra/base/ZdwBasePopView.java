/*
 * Shows a layout in a screen-filling PopupWindow over a black background at alpha 0x80, about half
 * see-through. The window is focusable, so it takes key input while shown. The rise and drop
 * subclasses override showAtLocation and dismiss to animate the panel around these calls.
 */
package com.fenvetra.base;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-screen pop-up built from a layout: this view is the content of mPopupWindow, over a
 * dimmed background. A touch that no child handles (outside the panel's buttons) dismisses it.
 * The subclass constructor sets its fields and then calls init(layout), which inflates the layout
 * into this view and runs initView, initViewData and initViewListener in that order.
 */
public abstract class ZdwBasePopView extends FrameLayout {

	private ZdwBaseActivity activity;

	protected PopupWindow mPopupWindow;

	public ZdwBasePopView(ZdwBaseActivity activity) {
		super(activity);
		this.activity = activity;
		mPopupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every event, ACTION_DOWN included, is what lets this view
				// receive the ACTION_UP that closes it. A child that handles the touch gets it
				// first, so taps on buttons do not close the window.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}

	public void init(int layoutRes) {
		// Subclass fields must be set before calling init, because the three init steps run inside
		// it.
		LayoutInflater.from(activity).inflate(layoutRes, this);
		initView();
		initViewData();
		initViewListener();
	}

	public ZdwBaseActivity getActivity() {
		return activity;
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public abstract void initView();

	public abstract void initViewData();

	public abstract void initViewListener();
}
