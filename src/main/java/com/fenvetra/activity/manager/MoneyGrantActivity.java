/*
 * Shows how much of an order's reward money has and has not been paid out, lists the order's
 * takers, and pays a typed amount to the taker the user picks. Loading fills the two totals and
 * the list adapter from one response. Tapping a row marks that taker, keeps it in the taker field
 * and shows its details. submit then needs both an amount and a taker before it builds the payout
 * request. Success opens the success screen, and the top-bar button opens the order's payout
 * records.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.MoneyGrantAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Money;
import com.fenvetra.model.User;
import com.fenvetra.request.MoneyRequest;
import com.fenvetra.request.OrderBonusesRequest;
import com.fenvetra.util.CashierInputFilter;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoneyGrantActivity extends ZdwBaseActivity {
    
    private EditText mReward;
    private String orderId;
    private NoScrollListView listView;
    private MoneyGrantAdapter adapter;
    /**
     * The taker picked in the list. It stays null until a row is tapped, and submit will not send
     * anything while it is null.
     */
    private Money.Taker taker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_grant);
        // Order id from the "orderId" extra. It keys the money-list request and the payout
        // request, and is passed on to the records screen under the key "id".
        orderId = getIntent().getStringExtra("orderId");
        initTopBar(R.string.grant_money);
        init();
    }
    
    @Override
    public void initView() {
        mReward = (EditText) findViewById(R.id.reward);
        // 只能输入金额
        InputFilter[] filters = new InputFilter[] {new CashierInputFilter()};
        // CashierInputFilter limits what can be typed. submit only checks that the text is
        // non-empty and sends it as typed, without parsing it.
        mReward.setFilters(filters);
        listView = (NoScrollListView) findViewById(R.id.listView);
    }
    
    @Override
    public void initViewData() {
        requestMoneyList();
        adapter = new MoneyGrantAdapter(this);
        listView.setAdapter(adapter);
    }
    
    @Override
    public void initViewListener() {
        // The bar's right button opens the order's payout records.
        TextView running = (TextView) findViewById(R.id.top_bar_right);
        running.setText(R.string.money_grant_running);
        running.setVisibility(View.VISIBLE);
        running.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoneyGrantActivity.this, MoneyGrantRunningActivity.class);
                intent.putExtra("id", orderId);
                startActivityWithAnim(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                MoneyGrantAdapter adapter = (MoneyGrantAdapter) parent.getAdapter();
                // allUnChecked runs before the tapped item is flagged, so it cannot clear the new
                // check. The flagged object is the adapter's own item, so notifyDataSetChanged
                // shows the mark.
                adapter.allUnChecked();
                taker = adapter.getItem(position);
                taker.checked = true;
                adapter.notifyDataSetChanged();
                loadTakerInfo(taker);
            }
        });
    }
    
    public void submit(View v){
        
        // The amount is checked before the taker, so when both are missing only the amount message
        // shows.
        String reward = mReward.getText().toString();
        if(TextUtils.isEmpty(reward)){
            ToastUtil.makeText("请输入金额", 700);
        } else if (taker == null){
            ToastUtil.makeText("请选择需要发放的用户", 700);
        } else{
            requestOrderBonuses(reward, taker);
        }
    }
    
    String formatted;  
    DecimalFormat format = new DecimalFormat("##.##");
    private void loadMony(Money money){
        
        TextView haveGrant = (TextView) findViewById(R.id.haveGrant);
        TextView neverGrant = (TextView) findViewById(R.id.neverGrant);
    
    	// payReward is shown as the amount already paid and cash as the amount still unpaid, each
    	// after a fixed label.
    	haveGrant.setText("已发放的赏金金额："+money.payReward);
    	neverGrant.setText("未发放的赏金金额："+money.cash);
    }
    private void loadTakerInfo(Money.Taker tu){
        
        TextView type = (TextView) findViewById(R.id.type);
        TextView area = (TextView) findViewById(R.id.area);
        TextView price = (TextView) findViewById(R.id.price);
        TextView agreePrice = (TextView) findViewById(R.id.agreePrice);
        type.setText(tu.exp_biz_type);
        area.setText(tu.exp_lease_area);
        price.setText(tu.exp_rent_price);
        // The agreed-price field shows the taker's meetReward.
        agreePrice.setText(tu.meetReward);
    }
    
    private void requestMoneyList(){
        
        MoneyRequest request = new MoneyRequest(this, orderId);
        request.start("正在获取赏金列表", new Response.Listener<Money>() {

            @Override
            public void onResponse(Money response) {
                // One response fills both totals and replaces the adapter's rows. No error
                // listener is passed.
                loadMony(response);
                adapter.setData(response.list);
                adapter.notifyDataSetChanged();
            }
        }, null);
    }
    
    private void requestOrderBonuses(String reward, Money.Taker taker){
        
        // The payer's id and utype come from the stored user. The taker's id, uid and utype plus
        // the amount go into a JSON string: id "7", uid "3", utype "2", reward "50" become an
        // object with those four string fields, in whatever key order JSONObject emits. The amount
        // is also sent on its own.
        User user = UserDao.shareInstance(this).getTypeUser(this);
        Map<String, String> p = new HashMap<String, String>();
        p.put("id", taker.id);
        p.put("uid", taker.uid);
        p.put("utype", taker.utype);
        p.put("reward", reward);
        OrderBonusesRequest request = new OrderBonusesRequest(this, 
                user.id, user.utype,reward, orderId, new JSONObject(p).toString());
        request.start("正在发放赏金", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Success opens the success screen without finishing this one, so it stays on the
                // back stack.
                Intent intent = new Intent(MoneyGrantActivity.this, MoneyGrantSuccessActivity.class);
                startActivityWithAnim(intent);
            }
        }, null);
    }
}
