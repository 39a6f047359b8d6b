/*
 * Offers the payment choices for one order as a dialog. onCreate reads the order id and reward
 * from the fragment arguments, initView finds three buttons, and initViewListener, which depends
 * on those button fields already being set, wires them. Pay closes the dialog and opens
 * PayContractActivity with both values. Deposit opens PublishPayDepositActivity with only the
 * order id and leaves the dialog showing. Cancel just closes it. Both launch paths cast the host
 * to ZdwBaseActivity, so the dialog must be shown from one.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvetra.activity.R;
import com.fenvetra.activity.publish.PublishPayDepositActivity;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseDialogFragment;

/**
 * 支付对话窗
 */
public class PublishPayDialogView extends ZdwBaseDialogFragment{
	
	private String orderId ;
	private String reward ;
	
	private Button mPay; 
	private Button mDeposit ;
	private Button mCancel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must not be null here, so whoever creates the dialog has to set a Bundle
		// holding "orderId" and "reward"; a missing key yields null, which is passed on as the
		// extra.
		orderId = getArguments().getString("orderId");
		reward = getArguments().getString("reward");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_publish_view, null);
	}
	

	@Override
	public void initView() {
		mPay = (Button) getView().findViewById(R.id.pay);
		mDeposit = (Button) getView().findViewById(R.id.deposit);
		mCancel = (Button) getView().findViewById(R.id.cancel);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
		mPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The dialog is dismissed before the intent is built, so the payment screen opens
				// with the dialog already closed.
				Intent intent = new Intent(getActivity() , PayContractActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("reward", reward);
				((ZdwBaseActivity) getActivity()).startActivityWithAnim(intent);
			}
		});
		
		// Unlike pay, this path does not dismiss, so the dialog is still showing when the user
		// returns from the deposit screen.
		mDeposit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity() , PublishPayDepositActivity.class);
				intent.putExtra("orderId", orderId);
				((ZdwBaseActivity) getActivity()).startActivityWithAnim(intent);
			}
		});
		
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
