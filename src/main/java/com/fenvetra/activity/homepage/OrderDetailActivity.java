/*
 * Shows one order's detail page in a web view and lets the user take that order. The order id
 * arrives as an intent extra, and initViewData uses it to request the order's publish info for the
 * current user. The response is stored in mMainPublishInfo, loads the page it names and sets the
 * accept button's state. Pressing accept passes that info to RushContractActivity for a result,
 * and a successful result hides the button and opens a contact dialog. Links in the page can
 * instead open a personal or company profile, chosen by parameters parsed from the link.
 */
package com.fenvetra.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.activity.manager.ContactDialogView;
import com.fenvetra.activity.my.company.CompanylInfoActivity;
import com.fenvetra.activity.my.personal.PersonalInfoActivity;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.MainPublishInfo;
import com.fenvetra.request.PublishInfoRequest;
import com.fenvetra.view.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 承接
 * 订单详情
 */
public class OrderDetailActivity extends ZdwBaseActivity {
    private Button mAccept;

    /**
     * Request code that onActivityResult matches to know a result came from the contract screen
     * opened by the accept button.
     */
    private final static int REQUEST_CONTRACT = 1;

    /**
     * Set only when the publish info response arrives, with orderId copied in so that the contract
     * screen can send it on.
     */
    private MainPublishInfo mMainPublishInfo;
    private String mOrderId;

    /**
     * Puts the id under the "orderId" key, which initViewData reads back.
     */
    public static void start(Context ctx, String orderId) {
        Intent intent = new Intent(ctx, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initTopBar(R.string.order_detail);
        init();
    }

    @Override
    public void initView() {
        mAccept = (Button) findViewById(R.id.accept);
    }

    @Override
    public void initViewData() {
        mOrderId = getIntent().getStringExtra("orderId");

        // Depends on mOrderId being read just above, since the request is built from it.
        requestPublishInfo();
    }

    @Override
    public void initViewListener() {
        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, RushContractActivity.class);
                intent.putExtra("mainPublishInfo", mMainPublishInfo);
                startActivityForResultWithAnim(intent, REQUEST_CONTRACT);
            }
        });
    }

    private void requestPublishInfo() {
        // The uid of the stored user goes with the order id, so the server answers for this user
        // and order.
        String uid = UserDao.shareInstance(this).getTypeUser(this).id;

        PublishInfoRequest request = new PublishInfoRequest(this, uid, mOrderId);
        // The error listener is null, so only a successful response is handled here.
        request.start("正在获取详情", new Response.Listener<MainPublishInfo>() {
            @Override
            public void onResponse(MainPublishInfo mainPublishInfo) {
                mMainPublishInfo = mainPublishInfo;
                // Copied in because RushContractActivity reads orderId from this object when it
                // takes the order.
                mMainPublishInfo.orderId = mOrderId;

                // The response supplies only the page path, which is appended to a fixed host.
                loadWebview("http://app.orders.example/" + mainPublishInfo.url);

                // Status 0 shows the button grey, unclickable and relabelled; any other status
                // only makes it visible.
                if (mainPublishInfo.takeOrderStatus == 0) {
                    mAccept.setVisibility(View.VISIBLE);
                    mAccept.setBackgroundResource(R.drawable.shape_common_button_gray);
                    mAccept.setClickable(false);
                    mAccept.setText("已抢单");
                }
                else {
                    mAccept.setVisibility(View.VISIBLE);
                }
            }
        }, null);
    }

    public void companyInfo(String id) {
        Intent intent = new Intent(this, CompanylInfoActivity.class);
        intent.putExtra("id", id);
        startActivityWithAnim(intent);
    }

    public void personalInfo(String id) {
        Intent intent = new Intent(this, PersonalInfoActivity.class);
        intent.putExtra("id", id);
        startActivityWithAnim(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks are needed: a cancelled contract screen, or a result for any other request
        // code, leaves the button as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CONTRACT) {
            mAccept.setVisibility(View.GONE);

            // RushContractActivity fills this bundle with linkmanId, name, mobile and address, and
            // it is handed unchanged to the dialog as its arguments.
            Bundle bundle = data.getBundleExtra("data");
            ContactDialogView dialog = new ContactDialogView();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), null);
        }
    }


    /**
     * Installs the client before loading, so link handling applies to the first page and to every
     * page reached from it.
     */
    private void loadWebview(String url) {
        ProgressWebView wv = (ProgressWebView) findViewById(R.id.webView);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "myapp:" links open a profile screen, which handles them; all other links load in
                // this same WebView.
                if (url.startsWith("myapp:")) {
                    filterUrl(url);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        wv.loadUrl(url);
    }

    /**
     * A utype of "1" opens the personal profile, and any other value (including a missing one)
     * opens the company profile. If parsing failed and returned null, nothing opens.
     */
    private void filterUrl(String url) {
        Map<String, String> params = parserParams(url);
        if (params != null) {
            String utype = params.get("utype");
            String id = params.get("id");
            if ("1".equals(utype)) {
                personalInfo(id);
            }
            else {
                companyInfo(id);
            }
        }
    }

    /**
     * Parses the text after the first colon as &-separated key=value pairs. For example,
     * "myapp:utype=1&id=42" gives "utype=1&id=42", which becomes {utype=1, id=42}. Pieces without
     * "=" are skipped, and a repeated key keeps its last value. "myapp:" alone has no second part,
     * and a piece such as "a=" has no value; in both cases the exception is caught and null is
     * returned.
     */
    private Map<String, String> parserParams(String url) {
        Map<String, String> kv = new HashMap<>();
        try {
            String[] ps = url.split(":")[1].split("&");
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].contains("=")) {
                    String[] p = ps[i].split("=");
                    kv.put(p[0], p[1]);
                }
            }
            return kv;
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }
}
