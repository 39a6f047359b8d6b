/*
 * Recharge screen that holds no state. rechargeSuccess only opens RechargeSuccessActivity with the
 * animated start; nothing here sends or checks an amount.
 */
package com.fenvetra.activity.my.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;

/**
 * 充值页
 */
public class RechargeActivity extends ZdwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initTopBar(R.string.publish_detail);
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

    public void  rechargeSuccess(View v){
        // The success screen is pushed on top, so its own back handling decides where the user
        // lands.
        Intent intent = new Intent(this, RechargeSuccessActivity.class);
        startActivityWithAnim(intent);
    }
}
