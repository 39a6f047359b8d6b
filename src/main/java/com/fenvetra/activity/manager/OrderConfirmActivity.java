/*
 * Shows the type, area and price of a notification parsed from the JSON in the "value" extra, and
 * asks for an amount of money. On submit it sends the notification id, its order id and the typed
 * amount. It then shows the server's reply and restarts the main screen as the only screen in the
 * task.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.model.NotifyValue;
import com.fenvetra.request.ConfrimMeetPublishRequest;
import com.fenvetra.util.ToastUtil;

public class OrderConfirmActivity extends ZdwBaseActivity {

    private NotifyValue value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // Parsed once here. Both loadInfo and submit read fields of this object later.
        value = NotifyValue.parserObjFromJson(getIntent().getStringExtra("value"));
        init();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initViewData() {
        loadInfo(value);
    }

    @Override
    public void initViewListener() {

    }

    public void submit(View v) {

        // Only the cash field is validated. value.id and value.order_id are sent exactly as
        // parsed.
        if (validate()) {
            EditText cash = (EditText) findViewById(R.id.cash);
            ConfrimMeetPublishRequest request = new ConfrimMeetPublishRequest(this,
                    value.id, value.order_id, cash.getText().toString());
            request.start("正在提交", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    ToastUtil.makeText(response, 700);
                    Intent intent = new Intent(OrderConfirmActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the current task and starts MainActivity as
                    // its new root, so Back cannot return to this form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityWithAnimReverse(intent);
                }
            }, null);
        }
    }

    private void loadInfo(NotifyValue nv) {

        TextView mType = (TextView) findViewById(R.id.type);
        TextView mArea = (TextView) findViewById(R.id.area);
        TextView mPrice = (TextView) findViewById(R.id.price);

        mType.setText(nv.exp_biz_type);
        mArea.setText(nv.exp_lease_area);
        mPrice.setText(nv.exp_rent_price);
    }

    private boolean validate() {

        EditText cash = (EditText) findViewById(R.id.cash);
        // Only emptiness is checked here. The text goes to the request as typed.
        if (TextUtils.isEmpty(cash.getText().toString())) {

            ToastUtil.makeText("请输入赏金金额", 700);
            return false;
        }
        return true;
    }
}
