/*
 * Inflates a layout into itself and runs the subclass setup; unlike the dialog and pop views, it
 * shows nothing on its own, so its owner adds it to a screen.
 */
package com.fenvetra.base;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A view built from a layout, made for one screen. The subclass constructor sets its fields and
 * then calls init(layout), which inflates the layout into this view and runs initView,
 * initViewData and initViewListener in that order.
 */
public abstract class ZdwBaseView extends FrameLayout {

	private ZdwBaseActivity activity;

	public ZdwBaseView(ZdwBaseActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void init(int layoutRes) {
		// The layout is inflated with this view as parent, so the attributes of the layout's root
		// apply.
		LayoutInflater.from(activity).inflate(layoutRes, this);
		initView();
		initViewData();
		initViewListener();
	}

	public ZdwBaseActivity getActivity() {
		return activity;
	}

	public abstract void initView();

	public abstract void initViewData();

	public abstract void initViewListener();
}
