/*
 * Shows the contract rules page in a WebView and lets the user accept or back out. Accepting
 * forwards the "orderId" and "reward" extras unchanged to PublishPayActivity and finishes this
 * screen, so going back from the payment screen skips the contract.
 */
package com.fenvetra.activity.manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvetra.activity.R;
import com.fenvetra.activity.publish.PublishPayActivity;
import com.fenvetra.base.ZdwBaseActivity;

public class PayContractActivity extends ZdwBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_contract);
		initTopBar(R.string.low_contract);
		init();
	}
	
	@Override
	public void initView() {
		
	}
	
	@Override
	public void initViewData() {
		loadWebview("http://app.shopagency.example/contract/rule");
	}
	
	@Override
	public void initViewListener() {
		
	}
	
	public void accept(View v)
	{
		Intent intent = new Intent(this, PublishPayActivity.class);
		intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
		intent.putExtra("reward",  getIntent().getStringExtra("reward"));
		startActivityWithAnim(intent);
		finish();
	}
	
	public void consider(View v)
	{
		finishActivityWithAnim();
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void loadWebview(String url)
	{
		WebView wv = (WebView) findViewById(R.id.webView);
		// Loading the URL here and returning true keeps every link inside this WebView rather than
		// handing it to another app.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = wv.getSettings();

		// Caching is off, so the rules page is fetched from the network on every load.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		// Images load automatically only from KitKat on; older versions leave automatic image
		// loading off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}

		wv.loadUrl(url);
	}
}
