/*
 * Pay password settings menu with no state of its own. modifyPwd opens PayPwdModifyActivity and
 * findPwd opens PayPwdFindActivity, both through the base class's animated start.
 */
package com.fenvetra.activity.my.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;

/**
 * 支付密码
 */
public class PaySettingActivity extends ZdwBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_setting);
        initTopBar(R.string.pay_setting);
        init();
    }

    /**
     * The three init hooks are empty because this screen only forwards to other screens.
     */
    @Override
    public void initView() {


    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {

    }

    public void modifyPwd(View v) {
        Intent intent = new Intent(this, PayPwdModifyActivity.class);
        startActivityWithAnim(intent);
    }

    public void findPwd(View v) {
        Intent intent = new Intent(this, PayPwdFindActivity.class);
        startActivityWithAnim(intent);
    }
}
