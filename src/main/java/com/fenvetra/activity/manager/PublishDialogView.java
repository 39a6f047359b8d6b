/*
 * Dialog with pay and deposit buttons for continuing a publication. onCreate copies the shop,
 * store, linkman and text values out of the fragment arguments. Each button forwards the same set
 * of extras, with an empty payType, to either PublishContractActivity or PublishDepositActivity,
 * and cancel only dismisses.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvetra.activity.R;
import com.fenvetra.activity.publish.PublishContractActivity;
import com.fenvetra.activity.publish.PublishDepositActivity;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseDialogFragment;
import com.fenvetra.model.Linkman;
import com.fenvetra.model.Location;
import com.fenvetra.model.ShopInfo;

public class PublishDialogView extends ZdwBaseDialogFragment {
	
	private ShopInfo shopInfo;
	private Location storeInfo;
	/**
	 * Read from the "nonBrand" argument as an int and forwarded under that same key.
	 */
	private int brand;
	private String shopCode;
	private String name;
	private String introduction;
	private String images;
	private String reward;
	private String floorId;
	private String expandInfo;
	private Linkman linkman;
	
	private Button mPay;
	private Button mDeposit;
	private Button mCancel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The arguments must be set before the fragment is created, because every value here is
	    // read from them without a null check.
	    shopInfo = (ShopInfo) getArguments().getSerializable("shopInfo");
	    storeInfo = (Location) getArguments().getSerializable("storeInfo");
	    shopCode = getArguments().getString("shopCode");
	    brand = getArguments().getInt("nonBrand");
	    name = getArguments().getString("name");
	    introduction = getArguments().getString("introduction");
	    images = getArguments().getString("images");
	    reward = getArguments().getString("reward");
	    floorId = getArguments().getString("floorId");
	    linkman = (Linkman) getArguments().getSerializable("linkman");
	    expandInfo = getArguments().getString("expandInfo");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root layout's own layout parameters are not
		// applied.
		return inflater.inflate(R.layout.dialog_publish_view, null);
	}
	
	@Override
	public void initView() {
		// The buttons are looked up through getView(), so this must run after onCreateView has
		// returned the layout.
		mPay = (Button) getView().findViewById(R.id.pay);
		mDeposit = (Button) getView().findViewById(R.id.deposit);
		mCancel = (Button) getView().findViewById(R.id.cancel);
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initViewListener() {
		// Both navigating handlers cast the host to ZdwBaseActivity, so the dialog must be shown
		// from such an activity.
		mPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before moving on to the contract screen.
				dismiss();
				Intent intent = new Intent(getActivity(), PublishContractActivity.class);
				intent.putExtra("shopInfo", shopInfo);
				intent.putExtra("storeInfo", storeInfo);
				intent.putExtra("nonBrand", brand);
				intent.putExtra("name", name);
				intent.putExtra("shopCode", shopCode);
				intent.putExtra("introduction", introduction);
				intent.putExtra("images", images);
				intent.putExtra("linkman", linkman);
				intent.putExtra("floorId", floorId);
				intent.putExtra("reward", reward);
				intent.putExtra("payType", "");
				intent.putExtra("expandInfo", expandInfo);
				((ZdwBaseActivity) getActivity()).startActivityWithAnim(intent);
			}
		});
		mDeposit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the pay path, this one does not call dismiss, so the dialog remains when
				// the user comes back.
				Intent intent = new Intent(getActivity(), PublishDepositActivity.class);
				intent.putExtra("shopInfo", shopInfo);
				intent.putExtra("storeInfo", storeInfo);
				intent.putExtra("nonBrand", brand);
				intent.putExtra("name", name);
				intent.putExtra("shopCode", shopCode);
				intent.putExtra("introduction", introduction);
				intent.putExtra("images", images);
				intent.putExtra("linkman", linkman);
				intent.putExtra("floorId", floorId);
				intent.putExtra("reward", reward);
				intent.putExtra("payType", "");
				intent.putExtra("expandInfo", expandInfo);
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
