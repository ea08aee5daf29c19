/*
 * Collects a free-text law name and a document type, then opens Law1_Activity to run the search.
 * No query runs here. This screen only checks connectivity and forwards the two values as the
 * "name" and "type" extras.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;

/**
 * 法律法规搜索（服务器文件库），结果见 Law1_Activity
 */
public class LawQueryActivity extends Activity {
	private ImageButton left_btn;
	private TextView common_title;
	private Spinner spin_law_flfg;
	private EditText ed_item;
	private Button btn_law;
	/**
	 * These are the spinner choices. The chosen label text itself is forwarded, so the first entry
	 * "全部类型" is sent as that literal string.
	 */
	private String[] types = new String[] { "全部类型", "法律", "行政法规", "地方性法规", "部门规章", "规范性文件", "标准规范" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law_query);
		common_title = (TextView) findViewById(R.id.common_title);
		common_title.setText("法律法规搜索");
		left_btn = (ImageButton) findViewById(R.id.left_btn);
		spin_law_flfg = (Spinner) findViewById(R.id.spin_law_flfg);
		ed_item = (EditText) findViewById(R.id.ed_item);
		btn_law = (Button) findViewById(R.id.btn_law);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, types);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_law_flfg.setAdapter(adapter);
		btn_law.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked before launching, so Law1_Activity is never opened
				// offline from here; when offline, only a short toast is shown.
				if (CheckNet.isConnect(LawQueryActivity.this)) {
					Intent i = new Intent(LawQueryActivity.this, Law1_Activity.class);
					// The name is trimmed, and an empty string is forwarded unchanged when nothing
					// was typed.
					i.putExtra("name", ed_item.getText().toString().trim());
					i.putExtra("type", spin_law_flfg.getSelectedItem().toString());
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Toast.makeText(LawQueryActivity.this, "无网络服务", Toast.LENGTH_SHORT).show();
				}
			}
		});
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key and the title-bar back button share the same right-slide exit, and the key
		// event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
