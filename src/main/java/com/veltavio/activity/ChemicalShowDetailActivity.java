/*
 * Shows a bundled HTML page in a WebView, titled by the name extra and chosen by the jc extra of
 * the launching intent. setupView must run before the WebView setup in onCreate, because it finds
 * the views and reads jc, which forms the asset path.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltavio.nfc.R;

public class ChemicalShowDetailActivity extends Activity {

	private ImageButton bBack;
	private TextView title;
	private WebView webView;
	/**
	 * These defaults last only until setupView, which overwrites both with the intent extras,
	 * possibly null.
	 */
	private String jc = "", name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chemical_show);
		setupView();
		bBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
				ChemicalShowDetailActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);

			}
		});
		// JavaScript and pinch zoom with built-in controls are enabled for the page, and the
		// horizontal scroll bar is turned off.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		// 开启手势缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setHorizontalScrollbarOverlay(true);
		webView.loadUrl(" file:///android_asset/web/" + jc + ".html ");
	}

	private void setupView() {
		webView = (WebView) findViewById(R.id.webView);
		title = (TextView) findViewById(R.id.common_title);
		bBack = (ImageButton) findViewById(R.id.left_btn);
		Intent intent = getIntent();
		jc = intent.getStringExtra("jc");
		name = intent.getStringExtra("name");
		title.setText(name);
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Clears the WebView cache, including its disk files, when the screen is destroyed.
	    webView.clearCache(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so the superclass never sees it; unlike the back button,
		// it plays no slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
