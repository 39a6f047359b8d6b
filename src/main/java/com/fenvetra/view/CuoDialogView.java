/*
 * A confirmation dialog built from the dialog_cuo_view layout. It shows a title, a message and a
 * sub-message, with cancel and confirm buttons that both close it.
 */
package com.fenvetra.view;

import android.view.View;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseDialogView;

public class CuoDialogView extends ZdwBaseDialogView{
	
	private String title;
	private String msg;
	private String subMsg;
	private TextView mTitle, mMsg, mSubMsg;
	private TextView mCancel, mConfirm;
	private View.OnClickListener confirmListener;

	public CuoDialogView(ZdwBaseActivity baseActivity, String title, String msg,
			String subMsg) {
		super(baseActivity);
		this.title = title;
		this.msg = msg;
		this.subMsg = subMsg;
		init(R.layout.dialog_cuo_view);
	}

	@Override
	public void initView() {
		mTitle = (TextView)findViewById(R.id.title);
		mMsg = (TextView)findViewById(R.id.msg);
		mSubMsg = (TextView)findViewById(R.id.subMsg);
		mCancel = (TextView)findViewById(R.id.cancel);
		mConfirm = (TextView)findViewById(R.id.confirm);
	}

	@Override
	public void initViewData() {
		mTitle.setText(title);
		// A null message or sub-message hides its view, so the dialog can show the title only, the
		// title plus one line, or all three.
		if(msg == null){
			mMsg.setVisibility(View.GONE);
		}else{
			mMsg.setText(msg);
		}
		
		if(subMsg == null){
			mSubMsg.setVisibility(View.GONE);
		}else{
			mSubMsg.setText(subMsg);
		}
	}

	@Override
	public void initViewListener() {
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CuoDialogView.this.dismiss();
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the confirm listener runs, and the listener
				// receives the confirm button as its view. With no listener set, confirm just
				// closes the dialog.
				CuoDialogView.this.dismiss();
				if(confirmListener != null){
					confirmListener.onClick(v);
				}
			}
		});
	}
	
	/**
	 * Read at click time, so it may be set at any point before the user taps confirm.
	 */
	public void setConfirmListener(View.OnClickListener confirmListener){
		this.confirmListener = confirmListener;
	} 
}
