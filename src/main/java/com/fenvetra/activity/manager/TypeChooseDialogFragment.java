/*
 * Asks whether to publish a brand or a non-brand item. Each button dismisses the dialog and opens
 * PublishActivity with the int extra "nonbrand": 0 for brand and 1 for non-brand. A tap on the
 * root view outside the buttons also dismisses it.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvetra.activity.R;
import com.fenvetra.activity.publish.PublishActivity;
import com.fenvetra.base.ZdwBaseDialogFragment;

public class TypeChooseDialogFragment extends ZdwBaseDialogFragment {
	
	private Button mBrandBtn;
	private Button mNonBrandBtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_publish_type_choose, null);
	}
	
	@Override
	public void initView() {
		mBrandBtn = (Button) getView().findViewById(R.id.public_type_brand_btn);
		mNonBrandBtn = (Button) getView().findViewById(R.id.public_type_nonbrand_btn);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
		mBrandBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(getActivity(), PublishActivity.class);
				// The extra is put as an int, so PublishActivity has to read it with getIntExtra;
				// reading it as a string would give null.
				intent.putExtra("nonbrand", 0);
				startActivityWithAnim(intent);
			}
		});
		
		mNonBrandBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(getActivity(), PublishActivity.class);
				intent.putExtra("nonbrand", 1);
				startActivityWithAnim(intent);
			}
		});
		
		// The buttons consume their own clicks, so this listener only catches taps on other parts
		// of the root view and closes the dialog without choosing.
		getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
