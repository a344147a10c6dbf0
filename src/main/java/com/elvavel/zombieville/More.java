/*
 * Shows a web page full screen with no title bar, keeping a progress view visible until the
 * WebView reports that the page has finished loading.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * More games: a web page, with a progress bar until it has loaded.
 */
public class More extends Activity {

	static final String MORE_URL = "https://play.google.com/store/apps/developer?id=Elvavel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final View progressBar = findViewById(R.id.More_pb);
		WebView webView = (WebView) findViewById(R.id.More_webView);
		// The client is set before loadUrl so that the first page's finish is seen and hides the
		// progress view.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(MORE_URL);
	}
}
