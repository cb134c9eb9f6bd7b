/*
 * Shows a web page whose URL and title come from the intent extras "url_key" and "url_title", with
 * JavaScript and DOM storage turned on. Downloads and links with a non-http scheme are passed to
 * other apps through ACTION_VIEW intents. Every other link loads in the same WebView.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.packagelib.utils.ToastUtil;
import com.jm.jy.R;
import com.jm.jy.base.NtsBaseActivity;

public class AllWebViewActivity extends NtsBaseActivity {
	private WebView web_brand;
	private String web_url, web_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// getExtras() must return a bundle, so callers have to put extras on the intent, as
		// BanlanceActivity does.
		web_url = getIntent().getExtras().getString("url_key");
		web_title = getIntent().getExtras().getString("url_title");
		SetMidTitle(web_title);
		Back_Finsh();

		web_brand = (WebView) findViewById(R.id.brand_layout);
		WebSettings webSetting = web_brand.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);

		// Nothing is downloaded in-app; the download URL is handed to whatever activity can view
		// it.
		web_brand.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(intent);
			}
		});

		web_brand.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Non-http schemes are handed to an external app if one exists
				if (url.contains(":") && !url.startsWith("http")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// When no installed app handles the scheme, a toast is shown and the WebView
					// still tries to load the URL itself.
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					} else {
						ToastUtil.show("未找到客户端。");
						view.loadUrl(url);
					}
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView this method handled every navigation, since
				// each branch either starts an intent or calls loadUrl.
				return true;
			}
		});

		web_brand.loadUrl(web_url);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
