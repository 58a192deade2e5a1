/*
 * Opens the address in the "img" extra in a full-screen WebView under a NorriTia title bar named
 * 制度文件.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import norritia.NorriTia;

/**
 * 显示地址为 "img" 的图片或文件（制度文件、消息中的文件）。
 */
public class ZDWJImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "制度文件", MainActivity.class);
		WebView webView = new WebView(this);
		// Zoom controls plus a wide viewport in overview mode fit a large page or image to the
		// screen width and still allow zooming in.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("img"));
	}
}
