/*
 * Shows the deposit agreement in a web view and submits the listing from this activity's intent
 * extras in one publish request. Both buttons return to the main screen: accept sends pay type
 * "5", and consider sends an empty pay type. On success the response is passed on as the order id,
 * a toast confirms the submission and this screen finishes.
 */
package com.fenvetra.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Linkman;
import com.fenvetra.model.Location;
import com.fenvetra.model.ShopInfo;
import com.fenvetra.model.User;
import com.fenvetra.request.PulishOrderRequest;
import com.fenvetra.util.ToastUtil;

/**
 * 保证金接收协议页面
 */
public class PublishDepositActivity extends ZdwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_deposit);
		init();
	}

	@Override
	public void initView() {
		initTopBar(R.string.guarantee_low_contract);
	}

	@Override
	public void initViewData() {
		loadWebview("http://www.baidu.com");
	}

	@Override
	public void initViewListener() {
		
	}
	
	/**
	 * 接受点击事件
	 * @param v
	 */
	public void accept(View v) {
		requestPublishOrder(MainActivity.class, "5");
	}
	
	/**
	 * 再考虑点击事件
	 * @param v
	 */
	public void consider(View v) {
		requestPublishOrder(MainActivity.class, "");
	}
	
	/**
	 * 发布提交接口
	 * @param clazz
	 */
	private void requestPublishOrder(final Class<? extends Activity> clazz, String payType) {
		// Reads the same extras as the contract screen's submission; only the pay type chosen by
		// the button differs.
		User user = UserDao.shareInstance(PublishDepositActivity.this).getTypeUser(PublishDepositActivity.this);
		ShopInfo shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
		Location storeInfo = (Location) getIntent().getSerializableExtra("storeInfo");
		int brand = getIntent().getIntExtra("nonBrand", 0);
		String name = getIntent().getStringExtra("name");
		String shopCode = getIntent().getStringExtra("shopCode");
		String introduction = getIntent().getStringExtra("introduction");
		String images = getIntent().getStringExtra("images");
		Linkman linkman = (Linkman) getIntent().getSerializableExtra("linkman");
		String floorId = getIntent().getStringExtra("floorId");
		final String reward = getIntent().getStringExtra("reward");
		String expandInfo = getIntent().getStringExtra("expandInfo");
		PulishOrderRequest request = new PulishOrderRequest(PublishDepositActivity.this, brand, user, shopInfo, 
				storeInfo, name, shopCode, introduction, images, floorId, reward, payType, expandInfo, linkman);
		request.start("正在提交", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Intent intent = new Intent(PublishDepositActivity.this, clazz);
				// Reuses a running main screen and clears the screens above it. Unlike the
				// contract screen, it sends no refresh broadcast and does not forward the reward.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("orderId", response);
				startActivityWithAnim(intent);
				ToastUtil.makeText("提交成功", 700);
				finish();
			}

		}, null);
	}

	private void loadWebview(String url) {
		WebView wv = (WebView) findViewById(R.id.webView);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings settings = wv.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);// 解决图片不显示
		// Automatic image loading is switched on only from KitKat up and off below it, while
		// network images are never blocked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}
		wv.loadUrl(url);
	}
	
}
