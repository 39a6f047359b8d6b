/*
 * Lets the user add money to an order: enter an amount, pick a payment method and submit. On open
 * it fetches the platform's commission rate as a percentage. A text watcher then shows amount plus
 * amount×rate/100 on the submit button and keeps it in needCash. Which payment rows are visible,
 * and the starting method, depend on the user's utype: "1" hides the offline row and starts on
 * "1", any other value hides the union-pay row and starts on "3". On submit, type "1" sends
 * ApplyPayRequest with the total and fee and opens PayCmbActivity. Type "3" sends
 * OfflinePayRequest with the typed amount and returns to MainActivity. Type "2" sends no request.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.publish.PayCmbActivity;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.ApplyPay;
import com.fenvetra.model.User;
import com.fenvetra.request.ApplyPayRequest;
import com.fenvetra.request.OfflinePayRequest;
import com.fenvetra.request.OrderPayRateRequest;
import com.fenvetra.util.ToastUtil;

/**
 * 订单金额追加页面activity_money_append.xml，需要传递过来的是订单id
 */
public class MoneyAppendActivity extends ZdwBaseActivity implements View.OnClickListener{
    // views
    private EditText           mReward;
    private Button              mBtn_submit;
    private View                mLy_payTypeyue;
    private View                mLy_payTypexianxia;
    private View                mLy_payTypeyinlian;
    private ImageView           mIv_xianxia;
    private ImageView           mIv_yue;
    private ImageView           mIv_yinlian;

    // data
    private String              orderId;
    private String              reward;
    /**
     * Percentage from OrderPayRateRequest, so 5.0 means 5%; null until that response arrives,
     * which the text watcher checks.
     */
    private Double              payRate;        //  平台收取诚意金的佣金比例
    /**
     * Total the user pays, including commission: 200 at a 5% rate gives 200×5/100+200 = 210.0. It
     * holds 0 until the watcher first computes it.
     */
    private float               needCash;       //  含佣金的实际需付金额

    /**
     * Payment method code set by the row taps: "1", "2" or "3". onCreate starts it at "1" and
     * initView overwrites it from the user's utype.
     */
    private String              type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_append);
        orderId = getIntent().getStringExtra("orderId");
        reward = getIntent().getStringExtra("reward");
        type = "1";
        init();
    }

    @Override
    public void initView() {
        mReward = (EditText) findViewById(R.id.reward);
        mBtn_submit = (Button) findViewById(R.id.btn_money_append_submit);
        mIv_xianxia = (ImageView) findViewById(R.id.iv_xianxia);
        mIv_yue = (ImageView) findViewById(R.id.iv_yue);
        mIv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);

        mLy_payTypeyinlian = findViewById(R.id.ly_payTypeyinlian);
        mLy_payTypeyue = findViewById(R.id.ly_payTypeyue);
        mLy_payTypexianxia = findViewById(R.id.ly_payTypexianxia);

        // Pass true as the second argument to initTopBar.
        initTopBar(R.string.money_append,true);
        //显示不同的选择支付方式按钮
        User user = UserDao.shareInstance(this).getTypeUser(this);
        // utype "1" keeps the union-pay and balance rows and starts on method "1"; other users
        // keep the offline and balance rows and start on "3".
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
        // The rate is requested once, here; the typed amount cannot be totalled until it arrives.
        requestPayRate(); // 获取诚意金手续费比例，提交之后需要计算得到应实际需付多少钱
    }

    @Override
    public void initViewListener() {
        mBtn_submit.setOnClickListener(this);
        mLy_payTypeyinlian.setOnClickListener(this);
        mLy_payTypeyue.setOnClickListener(this);
        mLy_payTypexianxia.setOnClickListener(this);

        mReward.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
                try {
                    // An empty field also fails to parse, so clearing the amount shows the
                    // enter-a-number toast and leaves the button text and needCash as they were.
                    float cash = Float.parseFloat(s.toString());
                    // Before the rate has come there is no total: the rate's answer computes it.
                    if (payRate == null) {
                        return;
                    }
                    // Float arithmetic: 100 at a rate of 2.5 gives 2.5+100 = 102.5, shown on the
                    // button as "102.5元".
                    needCash = (float) (cash * payRate / 100.0) + cash;
                    mBtn_submit.setText("确认并且支付 ¥ " + needCash + "元");
                } catch (NumberFormatException e) {
                    ToastUtil.makeText("请输入数字", 700);
                }
            }
        });
    }

    private void requestPayRate()
    {
        OrderPayRateRequest request = new OrderPayRateRequest(this);
        request.start("正在获取支付佣金比例", new Response.Listener<Double>() {
            @Override
            public void onResponse(Double response) {
                payRate = response;
                TextView rate = (TextView) MoneyAppendActivity.this.findViewById(R.id.payRate);
                rate.setText("平台收取诚意金" + response + "%的佣金");
                // Writing the same text back fires afterTextChanged again, so an amount typed
                // before the rate arrived gets its total now; an empty field is skipped.
                if (mReward.length() > 0) {
                    mReward.setText(mReward.getText());
                }
            }
        }, null);
    }

    private void requestApplyPay(){
        User user = UserDao.shareInstance(this).getTypeUser(this);
        // Fee is the total minus the typed amount, to two decimals: 102.5−100 gives "2.50".
        // needCash is whatever the watcher last computed.
        String counterFee =  String.format("%.2f", Double.valueOf(needCash) - Double.valueOf(mReward.getText().toString()));
        ApplyPayRequest request = new ApplyPayRequest(this, user.id, "3", orderId, String.valueOf(needCash),counterFee);
        request.start("申请支付", new Response.Listener<ApplyPay>() {
            @Override
            public void onResponse(ApplyPay response) {
                //用户确认支付之后进行申请支付，成功后跳转到支付支付途径页面，传递过去申请支付信息，订单ID，需支付余额数目
                Intent intent = new Intent(MoneyAppendActivity.this,PayCmbActivity.class);
                intent.putExtra("applyPay", response);
                intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                // "reward" here carries the float total with commission, not the amount typed.
                intent.putExtra("reward", needCash);
                startActivityWithAnim(intent);
            }
        }, null);
    }

    private void requestOfflinePay(){
        User user = UserDao.shareInstance(this).getTypeUser(this);
        // The typed amount is sent as entered, without commission.
        OfflinePayRequest request = new OfflinePayRequest(this, user.id, "3", orderId, mReward.getText().toString());//这里第三个参数传入的payType是"3"代表线下支付
        request.start("正在支付", new Response.Listener<ApplyPay>() {
            @Override
            public void onResponse(ApplyPay response) {
                Intent intent = new Intent(MoneyAppendActivity.this,MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes
                // the activities above it, this one included, instead of creating a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityWithAnimReverse(intent);
                ToastUtil.makeText("支付链接已经发送到你的邮箱！", Toast.LENGTH_SHORT);
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        // Each payment row marks its own icon selected, marks the other two unselected and records
        // its method code.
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
        case R.id.btn_money_append_submit:
            String reward = mReward.getText().toString();
            // Only emptiness is checked here; then type "1" requests online payment, "3" requests
            // offline payment, and "2" sends nothing.
            if (TextUtils.isEmpty(reward)) {
                ToastUtil.makeText("请输入金额", 700);
            }else {
                if(type.equals("1")){
                    requestApplyPay();
                }else if(type.equals("3")){
                    requestOfflinePay();
                }
            }
            break;
        default:
            break;
        }

    }

}
