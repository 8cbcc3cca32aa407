/*
 * Opens a full-screen WebView with JavaScript enabled and loads the URL passed in the c_cur_url
 * extra.
 */
package com.ixvevio.dzhk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 网页：打开传入的c_cur_url。
 */
public class webmain extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl(getIntent().getExtras().getString("c_cur_url"));
	}
}
