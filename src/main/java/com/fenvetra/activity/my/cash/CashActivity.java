/*
 * Shows the account balance and the list of wallet transactions. The balance text comes from the
 * user or company info passed in the intent, chosen by the user type stored in UserDao. The
 * transaction list is fetched from the server after the balance is shown. passwordSetting,
 * Recharge and withdraw each take a View and open the pay setting, recharge and withdraw screens
 * with the animated start.
 */
package com.fenvetra.activity.my.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.WalletAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.CompanyInfo;
import com.fenvetra.model.UserInfo;
import com.fenvetra.model.Wallet;
import com.fenvetra.request.UserWalletRequest;

import java.util.List;

/**
 * 余额页面
 */
public class CashActivity extends ZdwBaseActivity {
    private UserInfo userInfo;//个人信息
    private CompanyInfo companyInfo;//企业信息
    private ListView mListView;
    private String utype,mcash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        initTopBar(R.string.my_account);
        init();
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        View emptyView = findViewById(R.id.emptyView);
        // While no adapter is set or the adapter is empty, the list shows emptyView instead. This
        // covers the time before requestWallet answers and also an empty result.
        mListView.setEmptyView(emptyView);
    }

    @Override
    public void initViewData() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        companyInfo = (CompanyInfo) getIntent().getSerializableExtra("companyInfo");

        // A utype of "1" selects the personal info; any other value uses the company info, so the
        // intent must carry the extra that matches the stored type.
        utype = UserDao.shareInstance(this).getTypeUser(this).utype;

        TextView cash = (TextView) findViewById(R.id.cash);
        if ("1".equals(utype)) {
            mcash = userInfo.cash;
        } else {
            mcash = companyInfo.cash;
        }
        // For example, mcash "12.50" is shown as 帐户余额：12.50元.
        cash.setText("帐户余额：" + mcash + "元");

        requestWallet();
    }

    @Override
    public void initViewListener() {

    }

    public void passwordSetting(View v) {
        Intent intent = new Intent(this, PaySettingActivity.class);
        startActivityWithAnim(intent);
    }

    public void Recharge(View v) {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivityWithAnim(intent);
    }

    public void withdraw(View v) {
        Intent intent = new Intent(this, WithdrawActivity.class);
        startActivityWithAnim(intent);
    }

    private void requestWallet() {
        // The uid comes from UserDao's stored user, not from the intent extras.
        String uid = UserDao.shareInstance(this).getTypeUser(this).id;

        UserWalletRequest request = new UserWalletRequest(this, uid);
        // The string is the progress message shown while the request runs, and no error listener
        // is given here.
        request.start("正在获取交易详情", new Response.Listener<List<Wallet>>() {
            @Override
            public void onResponse(List<Wallet> response) {
                // A new adapter is built for each response and replaces any earlier one. An empty
                // list leaves emptyView showing.
                WalletAdapter adapter = new WalletAdapter(CashActivity.this);
                adapter.setData(response);
                mListView.setAdapter(adapter);
            }
        }, null);
    }
}
