/*
 * Opens the address from the starting intent in a ProgressWebView with JavaScript on, under a top
 * bar whose title subclasses change through titleRes. The overrides below supply the view lookup,
 * the page load and the link handling for the base class's init steps.
 */
package com.fenvetra.activity.homepage;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.view.ProgressWebView;

/**
 * Shows the target page of a tapped banner. The callers pass Banner.targetUrl as the "url" extra.
 */
public class NewsActivity extends ZdwBaseActivity {

    private ProgressWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initTopBar(titleRes());
        init();
    }

    /** The top bar's title. */
    protected int titleRes() {
        // LawDetailActivity overrides this; the default is the app name.
        return R.string.app_name;
    }

    @Override
    public void initView() {
        mWebView = (ProgressWebView) findViewById(R.id.webView);
    }

    @Override
    public void initViewData() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initViewListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links of the page open in this same WebView.
                view.loadUrl(url);
                // Returning true tells WebView the load was handled here, so the link is not
                // passed on to another app.
                return true;
            }
        });
    }
}
