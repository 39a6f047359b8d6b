/*
 * Runs a bank web payment inside a WebView and returns to the main screen when it ends. onCreate
 * reads the ApplyPay parameters and order extras, and initViewData joins those parameters into the
 * payment URL. loadWebview clears cookies, configures the WebView, exposes CMBPayStateCallback to
 * page scripts and loads the page. Each URL the page navigates to goes first to the bank keyboard
 * helper, then to filterUrl for the myapp: scheme. Every exit, whether top-bar back, hardware back
 * or a payStatus of 1 from the page, goes through backList.
 */
package com.fenvetra.activity.publish;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.manager.PublishFragment;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.model.ApplyPay;
import com.fenvetra.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 招行一网通支付界面
 */
public class PayCmbActivity extends ZdwBaseActivity {

    private WebView wv;
    private CMBPayStateCallback payStatsCallback;
    private ApplyPay applyPay;
    private String orderId;
    private String reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_cmb);
        applyPay = (ApplyPay) getIntent().getSerializableExtra("applyPay");// 支付参数
        orderId = getIntent().getStringExtra("orderId");
        reward = getIntent().getStringExtra("reward");
        init();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initViewData() {
        // Parameters follow applyPay.payUrl with no separator, so payUrl must already end in ? or
        // &. Values are appended as-is, so they must already be URL-safe.
        StringBuffer payUrl = new StringBuffer();
        payUrl.append(applyPay.payUrl);
        payUrl.append("BranchID=").append(applyPay.BranchID).append("&");
        payUrl.append("CoNo=").append(applyPay.CoNo);
        payUrl.append("&BillNo=").append(applyPay.BillNo);
        payUrl.append("&Amount=").append(applyPay.Amount).append("&");
        payUrl.append("Date=").append(applyPay.Date);
        payUrl.append("&ExpireTimeSpan=").append(applyPay.ExpireTimeSpan);
        payUrl.append("&MerchantUrl=").append(applyPay.MerchantUrl);
        payUrl.append("&MerchantPara=").append(applyPay.MerchantPara).append("&");
        payUrl.append("MerchantCode=").append(applyPay.MerchantCode);
        payUrl.append("&MerchantRetUrl=").append(applyPay.MerchantRetUrl);
        payUrl.append("&MerchantRetPara=").append(applyPay.MerchantRetPara);
        loadWebview(payUrl.toString());
    }

    @Override
    public void initViewListener() {
        
    }

    private void loadWebview(String url) {

        wv = (WebView) findViewById(R.id.webView);
        // All cookies are removed before loading, so the payment page never sees a session left by
        // an earlier visit. Failures here are ignored and loading goes on.
        try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
        }
        WebSettings settings = wv.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);// 设置是否支持js，默认false
        settings.setBlockNetworkImage(false);
        // From KitKat on, images load automatically; on older versions automatic image loading is
        // left off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        }else{
            settings.setLoadsImagesAutomatically(false);
        }

        payStatsCallback = new CMBPayStateCallback();
        // 将回调对象注入页面，供JS以 cmbMerchantBridge 名称调用
        wv.addJavascriptInterface(payStatsCallback, "cmbMerchantBridge");

        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
                    // Order matters. The keyboard helper sees each URL first, and if it claims it
                    // the WebView does not load it. Otherwise myapp: URLs are consumed by
                    // filterUrl, and any other URL gets the default handling.
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean b;
                        CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(PayCmbActivity.this);

                        // 安全键盘输入回调处理
                        if (!kbFunc.HandleUrlCall(wv, url)) {
                            if (url.startsWith("myapp:")) {
                                filterUrl(url);
                                b = true;
                            } else {
                                b = super.shouldOverrideUrlLoading(view, url);
                            }
                        } else {
                            b = true;
                        }
                        return b;
                    }

                });
    }

    /**
     * Its public methods marked JavascriptInterface can be called from the page's scripts under
     * the bridge name given in loadWebview.
     */
    public class CMBPayStateCallback {
        public static final String RESULT_KEY = "pay_status";
        public static final String RESULT_SUCCESS = "2";
        public static final String RESULT_FAILED = "1";
        public static final String RESULT_PAYING = "0";

        private String resultCode = RESULT_PAYING;

        /**
         * Created while loadWebview runs on the main thread, so posted work runs there rather than
         * on the thread that delivers script calls.
         */
        private Handler handler = new Handler();

        @JavascriptInterface
        public void initCmbSignNetPay(final String payData) { // 注册支付状态回调
            handler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("payData  " + payData);
                    ToastUtil.makeText("payData  " + payData, 700);
                    try {
                        resultCode = RESULT_PAYING;
                        TextUtils.isEmpty(payData);
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    /**
     * 过滤Url，获取参数值
     */
    private void filterUrl(String url) {
        // Nothing happens when the URL cannot be parsed or carries any other payStatus; only the
        // value 1 leaves the payment screen.
        Map<String, String> params = parserParams(url);
        if (params != null) {
            String payStatus = params.get("payStatus");
            if ("1".equals(payStatus)) {// 如果支付成功跳出支付
                backList();
            }
        }
    }

    /**
     * 提取url上的参数放到MAP里
     */
    private Map<String, String> parserParams(String url) {
        // Takes the text between the first and second colon and splits it on &, so
        // myapp:payStatus=1&id=9 gives payStatus 1 and id 9. Pieces without = are skipped. A value
        // may itself contain =, since only the first one splits, and a repeated key keeps its last
        // value. A URL with nothing after its first colon makes the index 1 lookup throw, and null
        // is returned.
        Map<String, String> kv = new HashMap<String, String>();
        try {
            String paramString = url.split(":")[1];
            String[] ps = paramString.split("&");
            for (int i = 0; i < ps.length; i++) {
                if (!ps[i].contains("=")) {
                    continue;
                }
                String[] p = ps[i].split("=", 2);
                kv.put(p[0], p[1]);
            }
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return kv;
    }

    @Override
    public void back(View v) {
        backList();
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP drops every activity above an existing MainActivity and
     * reuses it instead of creating a new one; the broadcast is posted afterwards.
     */
    private void backList() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityWithAnim(i);
        PublishFragment.postBroadcastReceiver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it never steps back through WebView pages or just
        // finishes this activity; it always leads to backList.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
