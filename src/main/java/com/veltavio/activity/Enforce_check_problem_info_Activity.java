/*
 * Shows the details of one recorded inspection problem. The problem id and unit name arrive in the
 * Intent, and MyTask2 queries hid_compre_check_problem by that id through WsGetEnforceProblem off
 * the main thread. The first returned row fills the problem, level, deadline and advice fields; an
 * empty or null result only shows a warning.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.ws.WsGetEnforceProblem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Enforce_check_problem_info_Activity extends Activity {
	private String url,id,dwmc;
	private ImageButton left_btn;
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private TextView tv_dwmc,tv_czwt,tv_yhlb,tv_zgqx,tv_zgcs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enforce_check_problem_info);
		// Main-thread disk and network access is only logged, while a leaked SQLite object kills
		// the process.
		StrictMode
		.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				 .detectDiskReads()
	             .detectDiskWrites().detectNetwork().penaltyLog()
	             .build());
		   StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	             .detectLeakedSqlLiteObjects()
	             .penaltyLog()
	             .penaltyDeath()
	             .build());
		   setView();
		   addListener();
	}
	private void setView(){
		TextView common_title;
		common_title = (TextView) findViewById(R.id.common_title);
		left_btn = (ImageButton) findViewById(R.id.left_btn);
	    tv_dwmc = (TextView) findViewById(R.id.dwmc);
	    tv_czwt = (TextView) findViewById(R.id.czwt);
	    tv_yhlb =  (TextView) findViewById(R.id.yhlb);
	    tv_zgqx = (TextView) findViewById(R.id.zgqx);
	    tv_zgcs = (TextView) findViewById(R.id.zgcs);
		common_title.setText("问题记录详情");
		url = getString(R.string.zjgurl);
		// The placeholder is replaced a few lines later by the unit name from the Intent, or
		// cleared if that extra is missing.
		tv_dwmc.setText("单位名称");	
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		dwmc = intent.getStringExtra("dwmc");
		tv_dwmc.setText(dwmc);
		
	}
	private void addListener(){
		// The query needs id, which setView has already read, so setView must run before this
		// method.
		new MyTask2().execute(getSql());
		  left_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			});
	}
	private String getSql(){
		StringBuilder sql = new StringBuilder();
		// Every column of the rows whose id equals the passed id is selected; a missing id is
		// placed into the quotes as given.
		sql.append("select  *  from hid_compre_check_problem where  id ='").append(id).append("'");
		return sql.toString();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back navigation with the right-slide animation is triggered only on key-down.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event); // 返回执行super.OnKeyDown()方法
	}
	
	class MyTask2 extends
			AsyncTask<String, Double, List<HashMap<String, String>>> {
		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// Only row 0 is shown even if several rows match, and each field reads a column by its
			// name in the returned map.
			list = result;
			if (list != null && list.size() > 0) {
			// The full result is printed to standard output before the fields are filled.
			System.out.println("////////"+String.valueOf(list));
			tv_czwt.setText(list.get(0).get("hid_check_problem"));
			tv_yhlb.setText(list.get(0).get("problem_level"));
			tv_zgqx.setText(list.get(0).get("problem_fix_date"));
			tv_zgcs.setText(list.get(0).get("fix_advice"));
			
			}
			else
				IsEmptyTool.warnMessage(Enforce_check_problem_info_Activity.this,
						"无数据或网络异常！");
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// The endpoint comes from the url field, and only the first parameter is read as the
			// query.
			return WsGetEnforceProblem.getEnforce(params[0], url);
		}
	}
}
