/*
 * Confirms a finished payout and returns to the main screen when a countdown ends or Back is
 * pressed. Both paths go through the overridden back method, which brings the existing main screen
 * forward.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.view.CountDownButton;

public class MoneyGrantSuccessActivity extends ZdwBaseActivity {

    private CountDownButton countButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_grant_success);
        init();
    }

    @Override
    public void initView() {

        countButton = (CountDownButton) findViewById(R.id.countButton);
        // The text carries a %d placeholder for the remaining count. The total is set before
        // countDown starts the count.
        countButton.setCountText("（%d秒后自动跳转到首页）");
        countButton.setTotalCount(6);
        countButton.countDown();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {
        // When the count ends, the screen goes home the same way as the back button.
        countButton.setListener(new CountDownButton.CountDownListener() {

            @Override
            public void finishCount() {
                back(null);
            }
        });
    }
    
    @Override
    public void back(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes the screens stacked above an existing MainActivity, and SINGLE_TOP
        // reuses that instance instead of creating a new one. This drops the payout screens from
        // the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityWithAnimReverse(intent);
    }
}
