/*
 * Shows the contract rules page and, on accept, takes the order for the current user. The
 * MainPublishInfo passed in by OrderDetailActivity supplies the order id for the take-order
 * request. On success the screen returns RESULT_OK with the order's contact fields in a bundle,
 * then closes.
 */
package com.fenvetra.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.MainPublishInfo;
import com.fenvetra.request.TakeOrderRequest;
import com.fenvetra.util.ToastUtil;

public class RushContractActivity extends ZdwBaseActivity {

    private Button mAccept;

    private MainPublishInfo mainPublishInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rush_contract);

        // Read before init, so the order is in place before the accept listener can fire.
        mainPublishInfo = (MainPublishInfo) getIntent().getSerializableExtra("mainPublishInfo");
        initTopBar(R.string.low_contract);
        init();
    }

    @Override
    public void initView() {
        mAccept = (Button) findViewById(R.id.accept);
    }

    @Override
    public void initViewData() {
        // The rules page is fixed and does not depend on the order.
        loadWebview("http://app.orders.example/contract/rule");
    }

    @Override
    public void initViewListener() {
        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }

    private void accept() {
        String uid = UserDao.shareInstance(this).getTypeUser(this).id;
        // orderId here is the one OrderDetailActivity copied in from its own extra, not a value
        // from the server.
        TakeOrderRequest request = new TakeOrderRequest(this, uid, mainPublishInfo.orderId);
        request.start("正在抢单...", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ToastUtil.makeText("抢单成功", 700);

                Bundle bundle = new Bundle();
                // These keys are what the contact dialog receives as its arguments. Note that
                // "address" carries the company field.
                bundle.putString("linkmanId", mainPublishInfo.linkmanId);
                bundle.putString("name", mainPublishInfo.linkMan);
                bundle.putString("mobile", mainPublishInfo.mobile);
                bundle.putString("address", mainPublishInfo.company);

                Intent intent = new Intent();
                intent.putExtra("data", bundle);
                // OrderDetailActivity acts only on RESULT_OK with its request code, hiding its
                // accept button and showing this bundle in a dialog.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, null);
    }

    private void loadWebview(String url) {
        WebView wv = (WebView) findViewById(R.id.webView);

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, whatever its scheme, loads in this same view.
                view.loadUrl(url);
                return true;
            }
        });

        // Simple config webSettings
        WebSettings webSettings = wv.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // Images load automatically on KitKat and later and are not auto-loaded on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        wv.loadUrl(url);
    }
}
