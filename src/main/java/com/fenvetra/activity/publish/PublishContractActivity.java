/*
 * Shows the contract rules in a web view, and either button submits the listing gathered by the
 * earlier screens. All order data is read from this activity's own intent extras and sent in one
 * publish request with an empty pay type. The two buttons differ only in where they go after
 * success: the pay screen for accept, the main screen for consider. On success the returned string
 * is passed on as the order id together with the reward, and this screen finishes.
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
import com.fenvetra.activity.manager.PublishFragment;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Linkman;
import com.fenvetra.model.Location;
import com.fenvetra.model.ShopInfo;
import com.fenvetra.model.User;
import com.fenvetra.request.PulishOrderRequest;

/**
 * 发布页面发布看房页面，编辑过来的发布页面均可使用
 */
public class PublishContractActivity extends ZdwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_contract);
		initTopBar(R.string.low_contract);
		init();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initViewData() {
		loadWebview("http://app.contracthost.example/contract/rule");
	}

	@Override
	public void initViewListener() {

	}

	/**
	 * 接受点击事件
	 * @param v
	 */
	public void accept(View v) {
		requestPublishOrder(PublishPayActivity.class);
	}
	
	/**
	 * 再考虑点击事件
	 * @param v
	 */
	public void consider(View v) {
		requestPublishOrder(MainActivity.class);
	}
	
	/**
	 * 发布提交接口
	 * @param clazz
	 */
	private void requestPublishOrder(final Class<? extends Activity> clazz) {
		User user = UserDao.shareInstance(PublishContractActivity.this).getTypeUser(PublishContractActivity.this);
		ShopInfo shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
		Location storeInfo = (Location) getIntent().getSerializableExtra("storeInfo");
		// A missing nonBrand extra defaults to 0, which is the shop-based mode.
		int brand = getIntent().getIntExtra("nonBrand", 0);
		String name = getIntent().getStringExtra("name");
		String shopCode = getIntent().getStringExtra("shopCode");
		String introduction = getIntent().getStringExtra("introduction");
		String images = getIntent().getStringExtra("images");
		final String floorId = getIntent().getStringExtra("floorId");
		Linkman linkman = (Linkman) getIntent().getSerializableExtra("linkman");
		String expandInfo = getIntent().getStringExtra("expandInfo");
		final String reward = getIntent().getStringExtra("reward");
		PulishOrderRequest request = new PulishOrderRequest(PublishContractActivity.this, brand, user, shopInfo, 
				storeInfo, name, shopCode, introduction, images, floorId, reward, "", expandInfo, linkman);
		request.start("正在提交", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The main screen is matched by class name, and only a return there sends the
				// refresh broadcast.
				if (clazz.getName().equals("com.fenvetra.activity.MainActivity")) {
					PublishFragment.postBroadcastReceiver(PublishContractActivity.this); // 发广播通知刷新页面
				}
				Intent intent = new Intent(PublishContractActivity.this, clazz);
				// CLEAR_TOP with SINGLE_TOP reuses a running instance of the target and removes
				// the screens above it, so that instance receives these extras through
				// onNewIntent.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("orderId", response);
				intent.putExtra("reward", reward);
				startActivityWithAnim(intent);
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
		// Caching is off and JavaScript is on for the rules page. Images are never blocked, but
		// automatic image loading is switched on only from KitKat up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}
		wv.loadUrl(url);
	}

}
