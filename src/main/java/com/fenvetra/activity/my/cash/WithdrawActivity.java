/*
 * Withdrawal form. submit runs validate, which copies every field into a String member, checks the
 * fields in order and sets bankflg. Only if validate succeeds does submit send a WuthdrowRequest
 * with the uid and type that initViewData read from UserDao. The other view toggles an extra
 * section for bank name and address. The checked flag tracks that toggle and decides whether those
 * two fields are required. The server's reply text is shown as a toast.
 */
package com.fenvetra.activity.my.cash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.request.WuthdrowRequest;
import com.fenvetra.util.ToastUtil;

/**
 * 提现页面
 */
public class WithdrawActivity extends ZdwBaseActivity {


    private EditText mAmout_et;
    private EditText mCount_et;
    private EditText mName_et;
    private EditText mBankName_et;
    private EditText mBankAddress_et;

    private String mAmout;
    private String mCount;
    private String mName;
    private String mBankName;
    private String mBankAddress;
    /**
     * Set only in validate: "N" when the other section is open, "Y" otherwise.
     */
    private String bankflg;//Y表示默认账号，N，表示其他账号
    /**
     * Flipped together with the other view's selected state, so the two stay equal as long as only
     * other() changes them.
     */
    private boolean checked;
    private String uid, type;
    LinearLayout otherLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuthdraw);
        init();
    }

    @Override
    public void initView() {

        initTopBar(R.string.wuthdraw_cash,true);
        mAmout_et = (EditText) findViewById(R.id.wuthdraw_amount_et);
        mName_et = (EditText) findViewById(R.id.wuthdraw_name_et);
        mCount_et = (EditText) findViewById(R.id.wuthdraw_default_count_et);
        mBankName_et = (EditText) findViewById(R.id.wuthdraw_bankname_et);
        mBankAddress_et = (EditText) findViewById(R.id.wuthdrow_bank_address_et);
        otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
    }

    @Override
    public void initViewData() {
        uid = UserDao.shareInstance(this).getTypeUser(this).id;
        type = UserDao.shareInstance(this).getTypeUser(this).utype;
    }

    @Override
    public void initViewListener() {

    }

    public void other(View v) {
        // Selection and checked both flip on each tap, and visibility follows the view: the first
        // tap shows otherLayout and the second hides it.
        v.setSelected(!v.isSelected());
        checked = !checked;
        otherLayout.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
    }

    public void submit(View v) {
        if (validate()) {
            RequestWithDraw();
        }

    }

    private void RequestWithDraw() {

        WuthdrowRequest request = new WuthdrowRequest(this, uid, type, mAmout, bankflg, mCount, mName, mBankAddress, mBankName);
        request.start("正在请求提现...", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtil.makeText(response, 700);
            }
        }, null);
    }


    private boolean validate() {
        boolean result = false;
        mCount = mCount_et.getText().toString();
        mName = mName_et.getText().toString();
        mAmout = mAmout_et.getText().toString();
        mBankName = mBankName_et.getText().toString();
        mBankAddress = mBankAddress_et.getText().toString();

        // Only types "1" and "2" may withdraw. The checks stop at the first failure, so each
        // submit shows one toast. For example, type "1" with an empty card number shows the card
        // number prompt and returns false.
        if (!type.equals("1") && !type.equals("2")) {
            ToastUtil.makeText("您的账号类型不能提现", 700);
        } else if (TextUtils.isEmpty(mCount)) {
            ToastUtil.makeText("请输入收款卡号", 700);
        } else if (TextUtils.isEmpty(mName)) {
            ToastUtil.makeText("请输入开户名称", 700);
        } else if (TextUtils.isEmpty(mAmout)) {
            ToastUtil.makeText("请输入提现金额", 700);
        } else if (checked) {//其它高级选项填写
            bankflg = "N";
            if (TextUtils.isEmpty(mBankName)) {
                ToastUtil.makeText("请输入开户行", 700);
            } else if (TextUtils.isEmpty(mBankAddress)) {
                ToastUtil.makeText("请输入开户地名称", 700);
            } else {
                result = true;
            }
        } else {//默认账号
            // Default account: the bank name and address fields are not checked.
            bankflg = "Y";
            result = true;
        }
        return result;
    }

}
