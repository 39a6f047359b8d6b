/*
 * Shows a web page with the deposit terms and lets the user accept or put off the deposit for the
 * order in the intent's "orderId". Accepting sends PulishDepositRequest; on success it returns to
 * MainActivity, notifies PublishFragment and closes this screen. Putting it off only closes the
 * screen.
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
import com.fenvetra.request.PulishDepositRequest;
import com.fenvetra.util.ToastUtil;

public class PublishPayDepositActivity extends ZdwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_deposit);
		init();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initViewData() {
		loadWebview("http://www.baidu.com");
	}

	@Override
	public void initViewListener() {

	}

	/**
	 * 同意
	 * 
	 * @param v
	 */
	public void accept(View v) {
		requestPublishOrder(MainActivity.class);
	}

	/**
	 * 考虑
	 * 
	 * @param v
	 */
	public void consider(View v) {
		finishActivityWithAnim();
	}

	/**
	 * On success, opens clazz over the existing task with CLEAR_TOP and SINGLE_TOP, tells
	 * PublishFragment through its broadcast, and finishes this screen so that it does not stay in
	 * the back stack.
	 */
	private void requestPublishOrder(final Class<? extends Activity> clazz) {
		String orderId = getIntent().getStringExtra("orderId");
		PulishDepositRequest request = new PulishDepositRequest(
				this,orderId);
		request.start("正在提交", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Intent intent = new Intent(PublishPayDepositActivity.this,clazz);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The server's response string is what goes out as "orderId", not the id this
				// screen received.
				intent.putExtra("orderId", response);
				startActivityWithAnim(intent);
				ToastUtil.makeText("提交成功", 700);
				PublishFragment.postBroadcastReceiver(PublishPayDepositActivity.this);
				finish();
			}
		}, null);
	}

	private void loadWebview(String url) {
		WebView wv = (WebView) findViewById(R.id.webView);
		// Returning true after loading the link keeps navigation inside this WebView instead of
		// handing links to another app.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = wv.getSettings();
		// LOAD_NO_CACHE fetches the page from the network on each load.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		// Images load automatically only from KitKat on; on older versions automatic image loading
		// is left off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		wv.loadUrl(url);
	}
}
