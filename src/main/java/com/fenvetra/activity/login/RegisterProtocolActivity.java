/*
 * Static screen: onCreate sets the agreement layout and the register title, then runs init, whose
 * three steps have nothing to do because the layout alone holds the text.
 */
package com.fenvetra.activity.login;

import android.os.Bundle;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;

/**
 * The user registration agreement. The text is part of the layout; the screen only shows it.
 */
public class RegisterProtocolActivity extends ZdwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_protocol);
		initTopBar(R.string.register);

		init();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {

	}
}
