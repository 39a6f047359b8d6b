/*
 * Wraps a layout in a plain Dialog owned by this view; show and dismiss only forward to that
 * dialog.
 */
package com.fenvetra.base;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A dialog built from a layout: this view is the content of an untitled Dialog. The subclass
 * constructor sets its fields and then calls init(layout), which inflates the layout into this
 * view and runs initView, initViewData and initViewListener in that order.
 */
public abstract class ZdwBaseDialogView extends FrameLayout {

	private ZdwBaseActivity activity;

	private Dialog mDialog;

	public ZdwBaseDialogView(ZdwBaseActivity activity) {
		super(activity);
		this.activity = activity;
		mDialog = new Dialog(activity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The view becomes the dialog content now, while it is still empty; init fills it in
		// later.
		mDialog.setContentView(this);
	}

	public void init(int layoutRes) {
		// Setup waits for init because the base constructor runs before the subclass sets its
		// fields, and the init steps may read those fields.
		LayoutInflater.from(activity).inflate(layoutRes, this);
		initView();
		initViewData();
		initViewListener();
	}

	public ZdwBaseActivity getActivity() {
		return activity;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public abstract void initView();

	public abstract void initViewData();

	public abstract void initViewListener();
}
