/*
 * Recharge success screen with a countdown button that is given a total of 6 and leads to
 * MainActivity when it finishes. back is overridden, so both the countdown end and the back view
 * go home rather than to the previous screen. rePublish jumps to PublishActivity in the same way.
 */
package com.fenvetra.activity.my.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.publish.PublishActivity;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.view.CountDownButton;

/**
 * 充值成功页
 */
public class RechargeSuccessActivity extends ZdwBaseActivity {

    private CountDownButton countButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        init();
    }

    @Override
    public void initView() {

        countButton = (CountDownButton) findViewById(R.id.countButton);
        // A format string with one %d slot for the countdown number.
        countButton.setCountText("（%d秒后自动跳转到首页）");
        countButton.setTotalCount(6);
        countButton.countDown();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {
        countButton.setListener(new CountDownButton.CountDownListener() {
            @Override
            public void finishCount() {
                // When the countdown finishes, it goes home the same way the back button does.
                RechargeSuccessActivity.this.back(null);
            }
        });
    }

    @Override
    public void back(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP closes the screens above an existing MainActivity and reuses
        // that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityWithAnimReverse(intent);
    }

    public void rePublish(View v) {
        Intent intent = new Intent(this, PublishActivity.class);
        // Same flags: if a PublishActivity is already in the task, the screens above it, this one
        // included, are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityWithAnimReverse(intent);
    }
}
