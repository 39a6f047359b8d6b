/*
 * Dialog that lets the user pick one of four payment methods and passes the choice to a
 * PayWayListener. All rows share payTypeLisener, which clears every row's selected state, marks
 * the tapped row and stores a matching PayWay in pw. The pay button then dismisses the dialog and
 * hands pw on. setListener must be called before the pay button is tapped, or the choice is
 * dropped.
 */
package com.fenvetra.activity.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseDialogFragment;
import com.fenvetra.model.PayWay;
import com.fenvetra.util.CommonUtil;

public class PayWayFragment extends ZdwBaseDialogFragment {

	private Button mPay;
	private RelativeLayout alipay, caifutong, yinlian, xianjin;
	private PayWayListener listener;
	private PayWay pw;
	private View.OnClickListener payTypeLisener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Resetting first keeps exactly one row marked as selected.
			resetState();
			CommonUtil.setViewGroupState((ViewGroup)v, true);
			switch (v.getId()) {
			case R.id.alipay:
				pw = new PayWay("1", "支付宝", R.drawable.icon_zhifubao_1);
				break;
			case R.id.caifutong:
				pw = new PayWay("1", "财付通", R.drawable.icon_caifutong);
				break;
			case R.id.yinlian:
				pw = new PayWay("1", "银联", R.drawable.icon_yinlian);
				break;
			case R.id.xianjin:
				pw = new PayWay("1", "现金", R.drawable.icon_xianjin);
				break;
			}
		}
	};
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_way, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Simulates a tap on the first row so pw already holds a choice when the dialog opens.
		// This works only if payTypeLisener is attached by then, since performClick calls no
		// listener otherwise.
		getView().findViewById(R.id.alipay).performClick();
	}

	@Override
	public void initView() {
		mPay = (Button)getView().findViewById(R.id.pay);
		alipay = (RelativeLayout)getView().findViewById(R.id.alipay);
		caifutong = (RelativeLayout)getView().findViewById(R.id.caifutong);
		yinlian = (RelativeLayout)getView().findViewById(R.id.yinlian);
		xianjin = (RelativeLayout)getView().findViewById(R.id.xianjin);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
		// Tapping the dialog's root area closes it without a choice; taps on the rows and the
		// button go to their own listeners instead.
		getView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// pw is still null if no row was ever clicked, and the listener then receives that
				// null.
				dismiss();
				if(listener != null)
					listener.doPayWay(pw);
			}
		});
		
		alipay.setOnClickListener(payTypeLisener);
		caifutong.setOnClickListener(payTypeLisener);
		yinlian.setOnClickListener(payTypeLisener);
		xianjin.setOnClickListener(payTypeLisener);
	}

	public void setListener(PayWayListener listener){
		this.listener = listener;
	}
	
	/**
	 * Looks the rows up again instead of using the fields, then clears the selected state on all
	 * four.
	 */
	private void resetState() {
		RelativeLayout alipay, caifutong, yinlian, xianjin;
		alipay = (RelativeLayout) getView().findViewById(R.id.alipay);
		caifutong = (RelativeLayout) getView().findViewById(R.id.caifutong);
		yinlian = (RelativeLayout) getView().findViewById(R.id.yinlian);
		xianjin = (RelativeLayout) getView().findViewById(R.id.xianjin);

		CommonUtil.setViewGroupState(alipay, false);
		CommonUtil.setViewGroupState(caifutong, false);
		CommonUtil.setViewGroupState(yinlian, false);
		CommonUtil.setViewGroupState(xianjin, false);
	}

	public interface PayWayListener {
		void doPayWay(PayWay pw);
	}

}
