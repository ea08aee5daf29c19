/*
 * Registers a plan-based inspection of one unit and stores it through a web service. The unit
 * code, unit name, plan id and plan name come from the launching Intent. Two background loads
 * start at creation: MyTask2 fetches the unit profile and fills the read-only fields and jjlx, and
 * an anonymous task fetches department names into the spinner. The save and title-bar back
 * listeners are attached only after the department list arrives non-empty. Saving builds one
 * insert statement from the form, jjlx and check_depart, and on a positive row count opens
 * Enforce_Plan_Add_Check_Activity with the generated id.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.ws.WsGetCheckDepart;
import com.veltavio.ws.WsGetDwName;
import com.veltavio.ws.Ws_Data_Save;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Enforce_Plan_Select_Check_Activity extends Activity {
	private TextView common_title;
	private ImageButton left_btn;
	/**
	 * url is set once in setupView and passed to every service call; id holds the last generated
	 * record id so the save callback forwards the same value; check_depart is written only by the
	 * spinner listener.
	 */
	private String url = "", id, department, check_depart;
	private EditText et_check_man, et_check_number, et_check_depart,
			et_check_position;
	private TextView et_check_time;
	private EditText et_check_type;
	private String[] array, bm;
	private Button btn_baseinfo_save;
	/**
	 * dwmc, dwdm, plan_id and plan_name come straight from the Intent extras and may be null if
	 * the caller omits them; sql holds the profile query and sql01 the last insert statement sent.
	 */
	private String dwmc, dwdm, plan_id, plan_name, sql, sql2,sql01;
	private TextView tv_dwmc, tv_dz, tv_fddbr, tv_frsj, tv_dwfzr, tv_dwdh,
			tv_jgzhydl, tv_jgzhyxl,tv_dwdm;
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private Spinner spin_check_dept;
	/**
	 * Only jjlx is read back later, by the insert; it stays null until MyTask2 has delivered a
	 * profile row.
	 */
	private String jgzhydl, jgzhyxl, fddbr, dz, dwfzr, dwdh, frsj, jjlx;
	private SimpleDateFormat df, df2;
	private Button btn_date_picker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enforce_add);

		// The thread policy only logs disk and network access on the main thread, while the VM
		// policy kills the process when a SQLite object is leaked.
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads()
						.detectDiskWrites().detectNetwork().penaltyLog()
						.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		setupView();
		addListen();
	}

	private void setupView() {

		url = getResources().getString(R.string.zjgurl);

		Intent intent = getIntent();
		dwdm = intent.getStringExtra("dwdm");
		dwmc = intent.getStringExtra("dwmc");
		plan_id = intent.getStringExtra("plan_id");
		plan_name = intent.getStringExtra("plan_name");

		common_title = (TextView) findViewById(R.id.common_title);
		left_btn = (ImageButton) findViewById(R.id.left_btn);
		common_title.setText("计划执法检查登记");

		tv_dwmc = (TextView) findViewById(R.id.tv_name);
		tv_dz = (TextView) findViewById(R.id.dwdz);
		tv_fddbr = (TextView) findViewById(R.id.fddbr);
		tv_frsj = (TextView) findViewById(R.id.frsj);
		tv_dwfzr = (TextView) findViewById(R.id.dwfzr);
		tv_dwdh = (TextView) findViewById(R.id.dwfzrsj);
		tv_jgzhydl = (TextView) findViewById(R.id.jgzhy);
		tv_jgzhyxl = (TextView) findViewById(R.id.jgfhy);

		tv_dwmc.setText(dwmc);

		et_check_man = (EditText) findViewById(R.id.ed_enforce_people);
		et_check_number = (EditText) findViewById(R.id.ed_enforce_peopleNum);
		et_check_time = (TextView) findViewById(R.id.ed_enforce_time);
		et_check_position = (EditText) findViewById(R.id.ed_enforce_place);

		et_check_type = (EditText) findViewById(R.id.ed_enforce_lianhebanan);
		et_check_type.setText(plan_name);

		btn_baseinfo_save = (Button) findViewById(R.id.btn_baseinfo_save);
		spin_check_dept = (Spinner) findViewById(R.id.spin_check_dept);
		spin_check_dept.setPrompt("部门类型");

		// The pre-filled time uses this pattern and is sent unchanged as INVEST_DATE.
		df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		et_check_time.setText(df2.format(new Date()).toString());
		// The plan name shown here is only for display; the insert takes plan_name from the field,
		// not from this view.
		et_check_type.setEnabled(false);

		sql = GetSql();
		// The profile query runs in the background, and its row is applied in
		// MyTask2.onPostExecute.
		new MyTask2().execute(new String[] { sql, url });

	}
	//自动生成id
		private String getId() {
			// nextInt(8999) yields 0 to 8998, so numRand is always four digits, from 1000 to 9998.
			Random rand = new Random();
			String numRand = String.valueOf(rand.nextInt(8999) + 1000);
			df = new SimpleDateFormat("yyyyMMddHHmmss");

			// A 14-digit timestamp plus the four random digits gives an 18-character id, so two
			// ids from the same second differ only by the random part.
			String id1 = df.format(new Date()).toString();
			return id1 + numRand;
		}
	private String getSql2() {
		StringBuilder sql1 = new StringBuilder();
		sql1.append(" select 部门列表  from dept ");
		return sql1.toString();
	}

	/**
	 * The left joins keep the unit row even when its county, street or village code has no match,
	 * leaving those names empty; dwdm is placed inside quotes as given.
	 */
	private String GetSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("  select   a.经济类型, a.单位代码 ,a.单位名称,a.单位电话,a.单位负责人,a.法定代表人,a.法人手机,a.监管主行业大类,a.监管主行业小类,b.名称 as 区县,c.名称 as 街道,d.名称 as 村, a.注册地址 from 单位概况 a left join 区县代码  b on a.注册地址所在区县=b.区县代码 left join 街道代码 c on  a.注册地址所在街道牌号=c.街道代码 left join 村代码 d on a.注册地址所在村=d.村代码   ");
		sql.append("  where  单位代码='").append(dwdm).append("'");
		return sql.toString();
	}

	private void addListen() {
		// Department loading gates the rest of the screen: the spinner, the save button and the
		// title back button are wired only in this task's onPostExecute.
		new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
			@Override
			protected List<HashMap<String, String>> doInBackground(Void... params) {
				return WsGetCheckDepart.getDept(getSql2(), url);
			}

			@Override
			protected void onPostExecute(List<HashMap<String, String>> listBm) {
		if (listBm != null && listBm.size() > 0) {
			bm = new String[listBm.size()];
			bm[0] = "选择部门";
			for (int i = 0; i < listBm.size(); i++) {
				// Each row's bmlb value is trimmed into bm, so spinner position i maps directly to
				// bm[i].
				bm[i] = listBm.get(i).get("bmlb").trim();
			}
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
					Enforce_Plan_Select_Check_Activity.this, R.layout.simple_spinner_item, bm);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_check_dept.setAdapter(adapter2);
			spin_check_dept
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, View v,
								int position, long id) {
							// The selected department text is kept for the insert's INVEST_DEPT
							// column.
							check_depart = bm[position];
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}

					});
			
			btn_baseinfo_save.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Without a connection nothing is validated or generated and only a toast is
					// shown.
					if (CheckNet.isConnect(Enforce_Plan_Select_Check_Activity.this)) {
					  // A fresh id is drawn on every click, so a retry after a failed save inserts
					  // under a new id.
					  id = getId();
					  String check_man = et_check_man.getText().toString()
								.trim();
					  String check_number = et_check_number.getText()
								.toString().trim();
					  String check_time = et_check_time.getText().toString()
								.trim();
					  String check_position = et_check_position.getText()
								.toString().trim();
					  String check_type = et_check_type.getText().toString().trim();
				  
					// Fields are checked in on-screen order; the first empty one gets an error
					// marker and the rest are not checked on that click.
					if (TextUtils.isEmpty(check_man.trim())) {
						et_check_man.setError("检查人不能为空！");
					} else if (TextUtils.isEmpty(check_number.trim())) {
						et_check_number.setError("检查人数不能为空！");
					} else if (TextUtils.isEmpty(check_time.trim())) {
						et_check_time.setError("检查时间不能为空！");
					} else if (TextUtils.isEmpty(check_position.trim())) {
						et_check_position.setError("检查场所不能为空！");
					} else {

						// Values follow the column list one-to-one; single quotes are doubled in
						// the unit name, inspector, place, count and plan name, and the last
						// column is always the fixed text 安监执法.
						StringBuilder sb = new StringBuilder();
						sb.append(
								"insert into  hid_compre_check (id,hid_other_id,  RECT_RESUNIT_CODE,  RECT_RESUNIT_NAME,     INVEST_DEPT,     INVEST_MAN,     INVEST_DATE,  HID_POSITION ,  INVEST_MAN_NUM ,    serverType ,  RECT_RESUNIT_Type,  checkType   ) values('")
								.append(id)
								.append("','")
								.append(plan_id)		
						        .append("','").append(dwdm)
								.append("','").append(String.valueOf(dwmc).replace("'", "''"))
								.append("','").append(check_depart)
								.append("','").append(check_man.replace("'", "''"))
								.append("','").append(check_time)
								.append("','").append(check_position.replace("'", "''"))
								.append("','").append(check_number.replace("'", "''"))
								.append("','").append(String.valueOf(plan_name).replace("'", "''"))
								.append("','")
								.append(jjlx)
								.append("','")
						        .append("安监执法")
								.append("')");
					   sql01 = sb.toString();
						new AsyncTask<String, Void, Integer>() {
							@Override
							protected Integer doInBackground(String... params) {
								// A null or non-numeric reply makes parseInt throw
								// NumberFormatException, which is mapped to 0 and so reported as a
								// failed save.
								try {
									return Integer.parseInt(Ws_Data_Save.getNumber(
											params[0], url));
								} catch (NumberFormatException e) {
									return 0;
								}
							}

							@Override
							protected void onPostExecute(Integer resault) {
						// Only a count of one or more counts as success; for example a reply of
						// "1" opens the next screen, while "0" shows the failure message.
						if (resault < 1) {
							IsEmptyTool.warnMessage(
									Enforce_Plan_Select_Check_Activity.this,
									"保存失败！");
						} else {
					     	IsEmptyTool.warnMessage(
											Enforce_Plan_Select_Check_Activity.this,
											"保存成功!");
							Intent intent = new Intent(
									Enforce_Plan_Select_Check_Activity.this,
									Enforce_Plan_Add_Check_Activity.class);
							// The next screen receives the same id that was just inserted, along
							// with the unit name.
							intent.putExtra("id", id);
							intent.putExtra("dwmc", dwmc);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
							}
						}.execute(sql01);
					}
				  }else {
						Toast.makeText(Enforce_Plan_Select_Check_Activity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			left_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			});
		}
			}
		}.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event triggers the back navigation with the right-slide animation.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event); // 返回执行super.OnKeyDown()方法
	}

	//单位概况异步加载
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// Only the first returned row is used; an empty or null result shows a warning and
			// leaves the profile fields blank.
			list = result;
			if (list != null && list.size() > 0) {
				tv_dz.setText(list.get(0).get("dz"));
				tv_fddbr.setText(list.get(0).get("fddbr"));
				tv_frsj.setText(list.get(0).get("frsj"));
				tv_dwfzr.setText(list.get(0).get("dwfzr"));
				tv_dwdh.setText(list.get(0).get("dwdh"));
				tv_jgzhydl.setText(list.get(0).get("jgzhydl"));
				tv_jgzhyxl.setText(list.get(0).get("jgzhyxl"));
				// jjlx is kept for the insert's RECT_RESUNIT_Type column.
				jjlx = list.get(0).get("jjlx");
			
			} else
				IsEmptyTool.warnMessage(Enforce_Plan_Select_Check_Activity.this,
						"无数据或网络异常！");

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// The query comes from params[0], while the endpoint comes from the url field.
			return WsGetDwName.getDwName(params[0], url);
		}

	}

}
