/*
 * Lists the payout records of one order: the total money, what remains, and one row per record. It
 * builds a single request from the stored user's id and the order id, writes the two totals into
 * labels, and puts the returned list into a new adapter. An empty view stands in whenever the list
 * has no rows.
 */
package com.fenvetra.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.MoneyGrantRunningAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.MoneyGrantRunning;
import com.fenvetra.request.MoneyGrantRunningRequest;

public class MoneyGrantRunningActivity extends ZdwBaseActivity {

    private String orderId;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_grant_running);
        // Reads the "id" extra, the key MoneyGrantActivity uses when it opens this screen with the
        // order id.
        orderId = getIntent().getStringExtra("id");
        initTopBar(R.string.money_grant_running);
        init();
    }

    @Override
    public void initView() {

        mListView = (ListView) findViewById(R.id.listView);
        View emptyView = findViewById(R.id.emptyView);
        // While no adapter is set, and while the adapter has no rows, the list shows the empty
        // view instead.
        mListView.setEmptyView(emptyView);
    }

    @Override
    public void initViewData() {
        requestWallet();
    }

    @Override
    public void initViewListener() {

    }

    private void requestWallet() {

        // The request is keyed by the current user's id together with the order id.
        String uid = UserDao.shareInstance(this).getTypeUser(this).id;
        MoneyGrantRunningRequest request = new MoneyGrantRunningRequest(this, uid, orderId);
        request.start("正在获取交易详情", new Response.Listener<MoneyGrantRunning>() {
            @Override
            public void onResponse(MoneyGrantRunning response) {

                TextView reward = (TextView) findViewById(R.id.reward);
                TextView payReward = (TextView) findViewById(R.id.payReward);
                reward.setText("诚意金总金额: " + response.reward);
                payReward.setText("剩余诚意金: " + response.payReward);

                // Each response builds a fresh adapter and sets it on the list, rather than
                // updating an existing one.
                MoneyGrantRunningAdapter adapter = new MoneyGrantRunningAdapter(MoneyGrantRunningActivity.this);
                adapter.setData(response.list);
                mListView.setAdapter(adapter);
            }
        }, null);
    }
}
