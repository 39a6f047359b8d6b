/*
 * Shows one taken order in a WebView and lets the user cancel the take. onCreate reads the take id
 * (extra "id") and the order id, and initViewData requests the publish info for the current user.
 * The response url is appended to a fixed host and loaded, and the cancel button is shown when
 * takeOrderStatus is 0. Page links with the myapp: scheme are parsed into key/value pairs and open
 * either the personal or the company profile. Cancelling sends the take id, closes this screen and
 * broadcasts a refresh to RushFragment.
 */
package com.fenvetra.activity.manager;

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
import com.fenvetra.activity.my.company.CompanylInfoActivity;
import com.fenvetra.activity.my.personal.PersonalInfoActivity;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.MainPublishInfo;
import com.fenvetra.request.OrderCancelTakeOrderRequest;
import com.fenvetra.request.PublishInfoRequest;
import com.fenvetra.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 	抢单详情  展示抢单详情
 */
public class RushDetailActivity extends ZdwBaseActivity {
	private String orderId ; 
	private String takeId ; 
	private Button btn_cancelOrder ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rush_detail);
		takeId = getIntent().getStringExtra("id");
		orderId = getIntent().getStringExtra("orderId");
		initTopBar(R.string.publish_detail);
		init();
	}

	/** 页面的控件添加 */
	@Override
	public void initView() {
		btn_cancelOrder = (Button) findViewById(R.id.btn_cancelOrder);
	}

	/** 加载页面数据 */
	@Override
	public void initViewData() {
		requestPublishInfo();
	}

	/** 控件相应事件 */
	@Override
	public void initViewListener() {
	}
	
	private void requestPublishInfo() {
		String uid = UserDao.shareInstance(this).getTypeUser(this).id ;
		PublishInfoRequest request = new PublishInfoRequest(this, uid, orderId);
		request.start("正在获取详情", new Response.Listener<MainPublishInfo>() {
			@Override
			public void onResponse(MainPublishInfo response) {
				System.out.println("http://app.service.example/"+response.url);
				loadWebview("http://app.service.example/"+response.url);
				// The button is only ever made visible here; for any other status its visibility
				// stays as the layout defines it.
				if(response.takeOrderStatus == 0){
					btn_cancelOrder.setVisibility(View.VISIBLE);
				}
			}
		}, null);
	}
	
	/** 取消抢单 */
	public void cancelOrder(View v) {
		String uid = UserDao.shareInstance(this).getTypeUser(this).id ;
		OrderCancelTakeOrderRequest request = new OrderCancelTakeOrderRequest(this, uid, takeId);
		request.start("正在取消抢单...", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ToastUtil.makeText(response, 700);
				finishActivityWithAnim();
				// The broadcast action is RushFragment's class name, which matches the filter
				// RushFragment registers. The "action" and "target" extras make its receiver
				// reload from page 1. This is the same intent that
				// RushFragment.postBroadcastReceiver builds.
				Intent mainIntent = new Intent(RushFragment.class.getName());
				mainIntent.putExtra("action", "refush");
				mainIntent.putExtra("target", RushFragment.class.getName());
				sendBroadcast(mainIntent);
			}
		}, null);
	}
	
	/** 跳转到公司资料页面 */
	public void companyInfo(String id) {
		Intent intent = new Intent(this, CompanylInfoActivity.class);
		intent.putExtra("id", id);
		startActivityWithAnim(intent);
	}
	
	/** 跳转到个人资料页面 */
	public void personalInfo(String id ) {
		Intent intent = new Intent(this, PersonalInfoActivity.class);
		intent.putExtra("id", id);
		startActivityWithAnim(intent);
	}
	
	/* 加载 */
	private void loadWebview(String url) {
        final WebView wv = (WebView) findViewById(R.id.webView);
        WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println(url);
				// myapp: links are handled in the app and never loaded. Every other URL is loaded
				// into this same WebView, and returning true in both branches keeps the WebView
				// from handling the navigation itself.
				if (url.startsWith("myapp:")) {
					filterUrl(url);
					return true;
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		};
		wv.setWebViewClient(wvc);
		WebSettings ws = wv.getSettings();
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        // Images load automatically only on KitKat and later; on older versions automatic image
        // loading is switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ws.setLoadsImagesAutomatically(true);
        } else {
            ws.setLoadsImagesAutomatically(false);
        }
		wv.loadUrl(url);
	}
	
	private void filterUrl(String url) {
		Map<String, String> params = parserParams(url);
		if (params != null) {
			String utype = params.get("utype");
			String id = params.get("id");
			// A utype of "1" opens the personal profile. Any other value, including a missing key,
			// opens the company profile, and id can be null if the link lacks it.
			if ("1".equals(utype)) {
				personalInfo(id);
			} else {
				companyInfo(id);
			}
		}
	}

	private Map<String, String> parserParams (String url) {
		Map<String, String> kv = new HashMap<String, String>();
		try {
			// Everything after the first colon is split on "&" and each "k=v" pair is stored. For
			// "myapp:utype=1&id=42" the result is {utype=1, id=42}. Pieces without "=" are
			// skipped, a repeated key keeps its last value, and "id=a=b" stores "a". A pair like
			// "id=" or a bare "myapp:" causes an index exception, so null is returned and
			// filterUrl does nothing.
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
