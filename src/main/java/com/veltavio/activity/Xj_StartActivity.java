/*
 * Start screen for daily inspection with two buttons, and both slide in from the left. The
 * temporary-check button opens that screen and closes this one. The data-management button opens
 * Yh_Check_MainActiivity on top of this screen.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.veltavio.nfc.R;

/**
 * 日常巡检：临时检查、巡检数据管理
 */
public class Xj_StartActivity extends Activity {
	private Button xj_temp_check;// 临时检查
	private Button xj_jrckxjx;// 巡检数据管理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xj_start);
		xj_temp_check = (Button) findViewById(R.id.xj_temp_check);
		xj_jrckxjx = (Button) findViewById(R.id.xj_jrckxjx);
		xj_temp_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 临时检查返回时重新打开本页面
				startActivity(new Intent(Xj_StartActivity.this, Xj_Tmep_CheckActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}
		});
		xj_jrckxjx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the temporary-check path, there is no finish here, so pressing back from
				// the data screen returns to this one.
				startActivity(new Intent(Xj_StartActivity.this, Yh_Check_MainActiivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
}
