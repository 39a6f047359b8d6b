package com.fenvetra.activity.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;

/**
 * Shows one law page. The starting intent carries the page address under "url".
 */
public class LawDetailActivity extends ZdwBaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law_detail);
		initTopBar(R.string.activity_lowlist);
		init();
	}

	@Override
	public void initView() {
		mWebView = (WebView) findViewById(R.id.webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViewData() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void initViewListener() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links inside the law page open in this WebView, not in an external browser.
				view.loadUrl(url);
				return true;
			}
		});
	}
}
