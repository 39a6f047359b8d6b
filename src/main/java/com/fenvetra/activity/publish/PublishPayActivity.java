/*
 * Lets the user pay the reward for an order, where the total adds the platform's commission
 * percentage to the reward. The reward arrives in the intent, the rate is fetched from the server,
 * and needCash is the reward plus reward times rate over 100; both the text watcher and the rate
 * response recompute it. The payment type starts from the user's utype and changes when a payment
 * row is tapped or a PayWayFragment choice is made. pay() then sends type "1" to ApplyPayRequest,
 * which leads to PayCmbActivity, or type "3" to OfflinePayRequest, which returns to MainActivity.
 */
package com.fenvetra.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.ApplyPay;
import com.fenvetra.model.PayWay;
import com.fenvetra.model.User;
import com.fenvetra.request.ApplyPayRequest;
import com.fenvetra.request.OfflinePayRequest;
import com.fenvetra.request.OrderPayRateRequest;
import com.fenvetra.request.OrderPayRequest;
import com.fenvetra.util.ToastUtil;

public class PublishPayActivity extends ZdwBaseActivity implements
		View.OnClickListener {

	/**
	 * Editable amount field; its text is checked against the reward field before paying.
	 */
	private EditText mReward;
	private TextView mAllCash;
	private String orderId;
	/**
	 * The last amount that parsed as a number, first taken from the intent; pay compares the
	 * field's text with it.
	 */
	private String reward;
    /**
     * Payment type code "1", "2" or "3", set by initView, onClick and the PayWayFragment listener;
     * pay dispatches on it.
     */
    private String type;
    private ImageView mIv_xianxia,mIv_yue,mIv_yinlian;
    private View mLy_payTypeyinlian,mLy_payTypeyue,mLy_payTypexianxia;//银行卡，余额，线下
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_pay);
		
		orderId = getIntent().getStringExtra("orderId");
		reward = getIntent().getStringExtra("reward");
		init();
	}

    /**
     * Kept as a float and recomputed both after each numeric edit and when the rate arrives.
     */
    private float needCash;//最总需要支付的款项
	@Override
	public void initView() {
		mReward = (EditText) findViewById(R.id.reward);
		mAllCash = (TextView) findViewById(R.id.allCash);
		mIv_xianxia = (ImageView) findViewById(R.id.iv_xianxia);
		mIv_yue = (ImageView) findViewById(R.id.iv_yue);
		mIv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);
		mLy_payTypeyinlian = findViewById(R.id.ly_payTypeyinlian);
		mLy_payTypeyue = findViewById(R.id.ly_payTypeyue);
		mLy_payTypexianxia = findViewById(R.id.ly_payTypexianxia);
		mReward.setText(reward);
		initTopBar(R.string.publish_pay);
		User user = UserDao.shareInstance(this).getTypeUser(this);
		// Users with utype "1" lose the offline row and start on type "1"; all other users lose
		// the bank row and start on type "3".
		if(user.utype.equals("1")){
			
			mLy_payTypexianxia.setVisibility(View.GONE);
			type = "1";
		}else{
			mLy_payTypeyinlian.setVisibility(View.GONE);
			type = "3";
		}
		
		
	}

	@Override
	public void initViewData() {
		requestPayRate();
	}

	@Override
	public void initViewListener() {
		 mLy_payTypeyinlian.setOnClickListener(this);
		 mLy_payTypeyue.setOnClickListener(this);
		 mLy_payTypexianxia.setOnClickListener(this);
		
		mReward.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Recalculated on every edit. Empty or non-numeric text throws, shows a toast
					// and keeps the previous needCash. Before the rate has arrived only the amount
					// is kept, and the rate's answer totals it.
					float cash = Float.parseFloat(s.toString());
					reward = s.toString();
					if (payRate != null) {
						// Example: a reward of 200 at a rate of 3 gives 200 * 3 / 100 + 200 =
						// 206.0.
						needCash = (float)(cash*payRate/100)+cash;
						mAllCash.setText("本次总共需要支付："+needCash+"元");
					}
				} catch (NumberFormatException e) {
					ToastUtil.makeText("请输入数字", 700);
				}
				
			}
		});
	}

	/**
	 * 支付方式的切换
	 * 
	 * @param v
	 */
	public void payType(View v) {
		// The dialog's choice overwrites type with the PayWay id, with no change to the row icons.
		PayWayFragment fragment = new PayWayFragment();
		fragment.setListener(new PayWayFragment.PayWayListener() {
			@Override
			public void doPayWay(PayWay pw) {
				type = pw.id;
			}
		});
		fragment.show(getSupportFragmentManager(), null);
	}

	/**
	 * 查看帐单
	 * 
	 * @param v
	 */
	public void bill(View v) {
	}

	/**
	 * 确认支付
	 * 
	 * @param v
	 */
	public void pay(View v) {
		// This local shadows the field of the same name, and the check compares the two.
		String reward = mReward.getText().toString();
		// Text other than the last numeric amount (reward) is no number: its total would be stale.
		if (TextUtils.isEmpty(reward) || !reward.equals(this.reward)) {
			ToastUtil.makeText("请输入金额", 700);
		} else {
		 // Only types "1" and "3" send a request; any other type, such as "2" from the balance
		 // row, does nothing.
		 if(type.equals("1")){//申请中国银联端口
			 requestApplyPay();
		 }else if(type.equals("3")){//第三方线下
				requestOfflinePay();
		 }
		}
	}
	
	
	/**
	 * 申请支付
	 */
	private void requestApplyPay(){
		User user = UserDao.shareInstance(this).getTypeUser(this);
		// The commission part is needCash minus the reward in the field, which needCash was
		// computed from. For example, 105 - 100 gives "5.0".
		String counterFee = String.valueOf(Double.valueOf(needCash)-Double.valueOf(mReward.getText().toString()));
		// The request carries the total with commission and the commission part, both as strings.
		ApplyPayRequest request = new ApplyPayRequest(this,user.id, "2",orderId,String.valueOf(needCash),counterFee);
		request.start("申请支付", new Response.Listener<ApplyPay>() {

			@Override
			public void onResponse(ApplyPay response) {
				Intent intent = new Intent(PublishPayActivity.this,PayCmbActivity.class);
				intent.putExtra("applyPay", response);
				intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
				// "reward" receives the total view's whole text, label included, not the bare
				// number.
				intent.putExtra("reward", PublishPayActivity.this.mAllCash.getText());
				startActivityWithAnim(intent);
			}
			
		}, null);
	}
	
	/**
	 * 线下支付（第三方）
	 */
	private void requestOfflinePay(){
		User user = UserDao.shareInstance(this).getTypeUser(this);
		// The offline request sends the amount in the field, without the commission.
		OfflinePayRequest request = new OfflinePayRequest(this,user.id, "2",orderId,mReward.getText().toString());
		request.start("正在支付", new Response.Listener<ApplyPay>() {
			
			@Override
			public void onResponse(ApplyPay response) {
				Intent intent = new Intent(PublishPayActivity.this,MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to the existing MainActivity and removes the
				// screens above it, instead of starting a second instance.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityWithAnimReverse(intent);
				ToastUtil.makeText("支付链接已经发送到你的邮箱！", Toast.LENGTH_SHORT);
				
			}
		}, null);
		
	}

	public void payLater(View v) {
		Intent intent = new Intent(PublishPayActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityWithAnimReverse(intent);
	}

	/**
	 * Sends the user's id and utype with the given amount, and opens PaySuccessActivity on
	 * success.
	 */
	private void requestPayOrder(String reward) {
		User user = UserDao.shareInstance(this).getTypeUser(this);
		OrderPayRequest request = new OrderPayRequest(this, user.id, user.utype,
				orderId, reward);
		request.start("正在支付", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Intent intent = new Intent(PublishPayActivity.this,
						PaySuccessActivity.class);
				startActivityWithAnim(intent);
			}
		}, null);
	}

	/**
	 * Commission percentage from the server; null until requestPayRate answers, which is why the
	 * watcher checks it.
	 */
	private Double payRate;

	private void requestPayRate() {
		OrderPayRateRequest request = new OrderPayRateRequest(this);
		request.start("正在获取支付佣金比例", new Response.Listener<Double>() {

			@Override
			public void onResponse(Double response) {
				// Once the rate arrives, the total is recalculated from reward: the intent's
				// amount, which must be a numeric string or parseFloat throws, or the last numeric
				// one typed since.
				payRate = response;
				TextView rate = (TextView) findViewById(R.id.payRate);
				rate.setText("平台收取诚意金" + response + "%的佣金");
				//修改成需要支付的值
				float cash = Float.parseFloat(reward);
				needCash = (float)(cash*payRate/100)+cash;
				mAllCash.setText("本次总共需要支付："+needCash+"元");
			}
		}, null);

	}

	@Override
	public void onClick(View v) {
		// Marks the tapped row's icon as selected, clears the other two icons and sets the
		// matching type.
		switch (v.getId()) {
		case R.id.ly_payTypeyinlian:
			mIv_yinlian.setBackgroundResource(R.drawable.icon_select_quan);
			mIv_xianxia.setBackgroundResource(R.drawable.icon_unselect_quan);
			mIv_yue.setBackgroundResource(R.drawable.icon_unselect_quan);
			type = "1";
			break;
		case R.id.ly_payTypeyue:
			mIv_yue.setBackgroundResource(R.drawable.icon_select_quan);
			mIv_yinlian.setBackgroundResource(R.drawable.icon_unselect_quan);
			mIv_xianxia.setBackgroundResource(R.drawable.icon_unselect_quan);
			type = "2";
			break;
		case R.id.ly_payTypexianxia:
			mIv_xianxia.setBackgroundResource(R.drawable.icon_select_quan);
			mIv_yinlian.setBackgroundResource(R.drawable.icon_unselect_quan);
			mIv_yue.setBackgroundResource(R.drawable.icon_unselect_quan);
			type = "3";
			break;
		}
		
	}
}
