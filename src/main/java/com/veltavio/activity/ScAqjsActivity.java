/*
 * Safety-knowledge menu page. Its single entry opens ScYfxcActivity with a left-slide transition,
 * and both its back button and the back key leave with a right-slide.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltavio.nfc.R;

/**
 * 安全知识
 */
public class ScAqjsActivity extends Activity {
	private ImageButton btn_back;
	private TextView textview_title;
	private View layout_xk1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be called before setContentView, because window features cannot be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sc_aqjs);
		textview_title = (TextView) findViewById(R.id.common_title);
		textview_title.setText("安全知识");
		btn_back = (ImageButton) findViewById(R.id.left_btn);
		layout_xk1 = findViewById(R.id.layout_xk1);
		// 预防宣传
		layout_xk1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ScAqjsActivity.this, ScYfxcActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// Returning true consumes the key, so super does not handle back a second time after
			// onBackPressed.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
