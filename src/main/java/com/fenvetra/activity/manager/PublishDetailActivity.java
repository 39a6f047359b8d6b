/*
 * Fetches a published order's details with PublishInfoRequest, shows its page in a WebView, and
 * keeps the status, pay type, brand flag, shop code and pay flag for the operation menu.
 * orderOperation passes those values, together with the order id and reward from the launching
 * intent, to OrderOperationPopView. Links in the page that start with "myapp:" are parsed into
 * parameters and open a personal or company profile instead of loading.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.fenvetra.request.PublishInfoRequest;
import com.fenvetra.view.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

public class PublishDetailActivity extends ZdwBaseActivity {
	private String orderId;
	/**
	 * These stay null until the details reply arrives; a tap on the operation button before then
	 * passes nulls to the pop view.
	 */
	private String status, payType, nonBrand, shop_code, reward, mIspay;
	private Button btn_operation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_detail);
		orderId = getIntent().getStringExtra("id");
		reward = getIntent().getStringExtra("reward");
		initTopBar(R.string.publish_detail);
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only super is called, so a new intent leaves orderId and reward unchanged.
		super.onNewIntent(intent);
	}

	@Override
	public void initView() {
		btn_operation = (Button) findViewById(R.id.btn_operation);
	}

	@Override
	public void initViewData() {
		requestPublishInfo();
	}

	@Override
	public void initViewListener() {

	}

	private void requestPublishInfo() {
		String uid = UserDao.shareInstance(this).getTypeUser(this).id;
		PublishInfoRequest request = new PublishInfoRequest(this, uid, orderId);
		request.start("正在获取详情", new Response.Listener<MainPublishInfo>() {
			@Override
			public void onResponse(MainPublishInfo response) {
				// response.url is treated as a path and appended to the fixed host.
				loadWebview("http://app.shopagency.example/" + response.url);
				// Appending an empty string turns status into text so it can be compared with "3"
				// and "5" below.
				status = response.status + "";
				payType = response.payType;
				nonBrand = response.nonBrand;
				shop_code = response.shop_code;
				mIspay = response.isPay;

				// Status 3 and status 5 both grey out the button and disable clicks, labelled as
				// cancelled and completed respectively; any other status leaves the button as the
				// layout defines it.
				if (status.equals("3")) {
					btn_operation.setText("订单已撤销");
					btn_operation.setBackgroundResource(R.drawable.shape_common_button_gray);
					btn_operation.setClickable(false);
				}
				if (status.equals("5")) {
					btn_operation.setText("订单已完成");
					btn_operation.setBackgroundResource(R.drawable.shape_common_button_gray);
					btn_operation.setClickable(false);
				}

			}
		}, null);
	}

	public void orderOperation(View v) {
		OrderOperationPopView pv = new OrderOperationPopView(this, orderId, status, reward, payType, nonBrand, shop_code, mIspay);
		pv.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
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

	private void loadWebview(String url) {
		ProgressWebView wv = (ProgressWebView) findViewById(R.id.webView);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println(url);
				// myapp: links open the publisher's profile instead of a page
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

	private void filterUrl(String url) {
		Map<String, String> params = parserParams(url);
		if (params != null) {
			String utype = params.get("utype");
			String id = params.get("id");

			// Only a utype of "1" opens a personal profile; any other value, including a missing
			// one, opens a company profile.
			if ("1".equals(utype)) {
				personalInfo(id);
			} else {
				companyInfo(id);
			}
		}
	}

	/**
	 * Example: "myapp:utype=1&id=42" yields the text after the first colon, "utype=1&id=42", which
	 * splits into the pairs {utype=1, id=42}. Pairs without "=" are skipped. A pair like "id="
	 * splits into one element, so kv[1] throws and the method returns null, which makes filterUrl
	 * do nothing.
	 */
	private Map<String, String> parserParams(String url) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			String paramsString = url.split(":")[1];
			String[] pairs = paramsString.split("&");
			for (int i = 0; i < pairs.length; i++) {
				if (pairs[i].contains("=")) {
					String[] kv = pairs[i].split("=");
					params.put(kv[0], kv[1]);
				}
			}
			return params;
		} catch (Exception e) {
			System.out.println(e);
		}

		return null;
	}
}
