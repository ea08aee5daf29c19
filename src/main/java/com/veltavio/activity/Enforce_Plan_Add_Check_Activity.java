/*
 * An Android screen for recording an inspection of one unit and listing the problems already filed
 * against that inspection record. onCreate binds the views and reads the record id and unit name
 * from the Intent, then wires the listeners, then loads the first page of problems. The radio
 * listeners keep yhlb, is_wf, is_xd and is_end in step with the choices and show or hide the
 * ll_check sections. Saving validates four fields, then sends an UPDATE of hid_compre_check and an
 * INSERT into hid_compre_check_problem as one SQL string to Ws_Data_Save and reloads page one. The
 * list is paged through index, which getSql reads.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.adapter.Enforce_check_adapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.ws.WsGetEnforceProblem;
import com.veltavio.ws.Ws_Data_Save;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 制定计划的添加 并查看问题
 */
public class Enforce_Plan_Add_Check_Activity extends Activity {

	private ImageButton left_btn;
	private TextView common_title;
	private TextView tv_dwmc;// 单位名称
	private EditText et_zgcs;// 补充整改措施
	private EditText et_zgqx;// 整改期限
	private EditText et_check_info; // 检查情况
	private EditText et_check_problem; // 存在的问题
	private RadioButton rb_yhlb_ybyh;// 隐患类别：一般隐患、重大隐患
	private RadioButton rb_yhlb_zdyh;
	private RadioButton rb_sfwf_yes; // 是否违法
	private RadioButton rb_sfwf_no;
	private RadioButton rb_sfxd_yes; // 是否限定
	private RadioButton rb_sfxd_no;
	private RadioButton rb_sfclwb_yes; // 是否处理完毕
	private RadioButton rb_sfclwb_no;
	private LinearLayout ll_check1;
	private LinearLayout ll_check2;
	private LinearLayout ll_check3;
	private RadioGroup rg_yhlb;
	private RadioGroup rg_sfwf;
	private RadioGroup rg_sfxd;
	private RadioGroup rg_sfclwb;
	private Button save; // 保存按钮
	private Button btn_date_picker; //选择日期
	private String check_info; // 检查情况
	private String check_problem;// 存在问题
	private String zgcs; // 整改措施
	private String zgqx; // 整改期限
	private String url;
	
	private String dwmc; //单位名称
	private String id;
	

	/**
	 * Shared by the adapter, the item click handler and the load-more handler; MyTask2 replaces it
	 * with each first-page result.
	 */
	private List<HashMap<String, String>> list; // 数据源

	/**
	 * These four flags are written into the saved SQL as they stand; only the radio listeners
	 * change them.
	 */
	private String yhlb = "一般隐患"; // 隐患类别
	private String is_wf = "1"; // 是否违法， 默认是
	private String is_xd = "1"; // 是否限定 ，默认是
	private String is_end = "0"; // 是否检查完毕 ， 默认否

	private RefreshListView listview; // 刷新listview控件
	private Enforce_check_adapter adapter;
	/**
	 * Zero-based page counter; getSql turns it into a row range, load-more advances it and save
	 * resets it to 0.
	 */
	private int index = 0;// 当前加载到第几页
	private int VIEW_COUNT = 10; // 每页显示的条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enforce_check);
		
		// Thread policy only logs disk and network access on the main thread, while the VM policy
		// kills the process on a leaked SQLite object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()  
		.detectDiskReads()  
		.detectDiskWrites()  
		.detectNetwork()
		.penaltyLog()  
		.build());  
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()  
		.detectLeakedSqlLiteObjects()  
		.penaltyLog()  
		.penaltyDeath()  
		.build());  
		
		// setView must run first, because the listeners and the list use the views, id and url it
		// sets.
		setView();
		addListener();
		addListView();
	}
	
	//显示控件
	private void setView(){
		common_title = (TextView) findViewById(R.id.common_title);
		left_btn = (ImageButton) findViewById(R.id.left_btn);
		common_title.setText("计划执法检查");		
		
		tv_dwmc = (TextView) findViewById(R.id.tv_name);
		
		et_check_info = (EditText) findViewById(R.id.jcqkjs); // 检查情况
		et_check_problem = (EditText) findViewById(R.id.ed_enforce_people); // 存在的问题
		et_zgcs = (EditText) findViewById(R.id.zgcs); // 整改措施
		et_zgqx = (EditText) findViewById(R.id.zgqx); // 整改期限
		// Disabled so the deadline can only be filled through the date picker dialog.
		et_zgqx.setEnabled(false);
		

		rg_yhlb = (RadioGroup) findViewById(R.id.rg_yhlb); // 隐患类别
		rg_sfwf = (RadioGroup) findViewById(R.id.rg_aa); // 是否违法
		rg_sfxd = (RadioGroup) findViewById(R.id.rg_bb); // 是否限定
		rg_sfclwb = (RadioGroup) findViewById(R.id.rg_cc); // 是否处理完毕

		rb_yhlb_ybyh = (RadioButton) findViewById(R.id.rb_ybyh); // 一般隐患
		rb_yhlb_zdyh = (RadioButton) findViewById(R.id.rb_zdyh); // 重大隐患

		rb_sfwf_yes = (RadioButton) findViewById(R.id.rd_aa_yes);
		rb_sfwf_no = (RadioButton) findViewById(R.id.rd_aa_no);
		rb_sfxd_yes = (RadioButton) findViewById(R.id.rd_bb_yes);
		rb_sfxd_no = (RadioButton) findViewById(R.id.rd_bb_no);
		rb_sfclwb_yes = (RadioButton) findViewById(R.id.rd_cc_yes);
		rb_sfclwb_no = (RadioButton) findViewById(R.id.rd_cc_no);

		ll_check1 = (LinearLayout) findViewById(R.id.ll_check1);
		ll_check2 = (LinearLayout) findViewById(R.id.ll_check2);
		ll_check3 = (LinearLayout) findViewById(R.id.ll_check3);

		save = (Button) findViewById(R.id.btn_baseinfo_save);
		btn_date_picker = (Button) findViewById(R.id.btn_date_picker);
		
		listview = (RefreshListView) findViewById(R.id.listview_zhifajiacha); // 显示存在的问题				
		
		url = getString(R.string.zjgurl);
		
		// 获取单位名称
		Intent intent = this.getIntent();
		dwmc = intent.getStringExtra("dwmc");
		// This id keys both the paging query and the save statements; if the extra is absent,
		// escapeSql returns null and StringBuilder appends the text null.
		id = intent.getStringExtra("id");
		tv_dwmc.setText(dwmc); // 显示单位名称		
	}
	
	//显示listview
	private void addListView(){
		// 获得列表中的数据
		list = new ArrayList<HashMap<String, String>>();
		// The task runs before the adapter exists, but its onPostExecute runs on the main thread
		// after this method returns, so adapter is set by then.
		MyTask2 task2 = new MyTask2();
		task2.execute(getSql());
		
		adapter = new Enforce_check_adapter(Enforce_Plan_Add_Check_Activity.this, list);
		listview.setAdapter(adapter);
				
		// 设置listview中单击的事件 查看和修改
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// 跳转到下一个页面时，要将执法记录ID， 和单位名称传过去。
				Intent intent = new Intent(
						Enforce_Plan_Add_Check_Activity.this,
						Enforce_check_problem_info_Activity.class);
				// The click position is reduced by one to index list, so the first data row sits
				// at view position 1.
				String id = list.get(position - 1).get("id");
				intent.putExtra("id", id);
				intent.putExtra("dwmc", dwmc);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh fetches nothing; it waits two seconds and redraws the list
				// already held.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(2000);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();// 刷新
						listview.onRefreshFinish();
					}
				}.execute();
			}

			@Override
			public void onLoadMoring() {
				// index is advanced before getSql runs, so with index 1 the query asks for rows 11
				// to 20.
				index++;
				final String sql2 = getSql();
				new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);
						return WsGetEnforceProblem.getEnforce(sql2, url);
					}

					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						if (list03 != null && list03.size() > 0) {
							int num = list03.size();
							for(int i = 0 ; i< num; i++ ){
								list.add(list03.get(i));
							}
						} else {
							// An empty or null page undoes the advance, so the next load-more asks
							// for the same range again.
							index--;
						}
						adapter.notifyDataSetChanged();// 刷新
						listview.onRefreshFinish();
					}
				}.execute();
			}
		});
	}
	
	/**
	 * Numbers the problem rows of this record by id descending and keeps one page of VIEW_COUNT
	 * rows: index 0 gives rows 1 to 10, index 2 gives rows 21 to 30.
	 */
	private String getSql(){
		StringBuilder sb = new StringBuilder();
		sb.append(" select*from( ")
		.append(" select  ROW_NUMBER() OVER (order by id  DESC) as number, id,hid_compre_check_id,hid_check_problem ")
		.append("  from   hid_compre_check_problem  ")
		.append("  where   hid_compre_check_id  = '").append(escapeSql(id)).append("'")
		.append(")b  ")
		.append("  where   number   between ").append(index*VIEW_COUNT+1)
		.append("  and  ")
		.append(index*VIEW_COUNT+VIEW_COUNT);
	
		return sb.toString();
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote, so the text it's becomes it''s and stays inside one SQL
		// string literal.
		return value == null ? null : value.replace("'", "''");
	}

	private void addListener() {
		// 隐患类别 --- 一般隐患
		rg_yhlb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_ybyh: // 一般隐患
					yhlb = "一般隐患";
					break;
				case R.id.rb_zdyh: // 重大隐患
					yhlb = "重大隐患";
					break;
				}
			}
		});

		// 是否违法 --- 是 否
		rg_sfwf.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing yes forces is_end to 0 and hides ll_check3; ll_check3 shows only when
				// both this group and the is_xd group are set to no.
				switch (checkedId) {
				case R.id.rd_aa_yes: // 是
					is_wf = "1"; // 是
					is_end = "0"; // 不完毕
					ll_check3.setVisibility(View.GONE);

					break;
				case R.id.rd_aa_no: // 否
					if (rb_sfxd_yes.isChecked()) {
						ll_check3.setVisibility(View.GONE);
					} else if (rb_sfxd_no.isChecked()) {
						ll_check3.setVisibility(View.VISIBLE);
					}
					is_wf = "0"; // 否
					break;
				}
			}
		});
		// 是否限定 --- 是 否
		rg_sfxd.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Mirrors the is_wf listener: yes forces is_end to 0 and hides ll_check3, and no
				// shows it only when is_wf is also no.
				switch (checkedId) {
				case R.id.rd_bb_yes: // 是
					is_xd = "1"; // 是
					is_end = "0"; // 不完毕
					ll_check3.setVisibility(View.GONE);
					break;
				case R.id.rd_bb_no: // 否
					if (rb_sfwf_yes.isChecked()) {
						ll_check3.setVisibility(View.GONE);
					} else if (rb_sfwf_no.isChecked()) {
						ll_check3.setVisibility(View.VISIBLE);
					}
					is_xd = "0"; // 否
					break;
				}
			}
		});
		// 是否处理完毕 --- 是 否
		rg_sfclwb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A finished check hides ll_check1 and ll_check2; choosing no shows them again.
				switch (checkedId) {
				case R.id.rd_cc_yes: // 是
					is_end = "1"; // 是
					ll_check1.setVisibility(View.GONE);
					ll_check2.setVisibility(View.GONE);
					break;
				case R.id.rd_cc_no: // 否
					is_end = "0"; // 否
					ll_check1.setVisibility(View.VISIBLE);
					ll_check2.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		
		/*
		 * 选择日期
		 */
		btn_date_picker.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The dialog opens on today's date; Calendar months are zero-based, which is the
				// form DatePickerDialog takes and returns.
				final Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog dpd = new DatePickerDialog(Enforce_Plan_Add_Check_Activity.this, 
						new OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							cal.set(year, monthOfYear, dayOfMonth);
							// Writes the chosen day as year-month-day with zero padding; this text
							// is what gets saved as problem_fix_date.
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
							et_zgqx.setText(format.format(cal.getTime()));
						}
					}, year, month, day);
				dpd.show();
			}
		});

		
		// 保存按钮监听器
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection nothing is read or sent and only a toast is shown.
				if (CheckNet.isConnect(Enforce_Plan_Add_Check_Activity.this)) {
					check_info = et_check_info.getText().toString();
					check_problem = et_check_problem.getText().toString();
					zgcs = et_zgcs.getText().toString();
					zgqx = et_zgqx.getText().toString();						

					// 检查内容不能为空
					if (TextUtils.isEmpty(check_info.trim())) {
						et_check_info.setError("检查情况不能为空！");

						// 问题不能为空
					} else if (TextUtils.isEmpty(check_problem.trim())) {
						et_check_problem.setError("存在的问题不能为空！");

						// 整改措施不能为空
					} else if (TextUtils.isEmpty(zgcs.trim())) {
						et_zgcs.setError("整改措施不能为空！");

						// 整改期限
					} else if (TextUtils.isEmpty(zgqx.trim())) {
						et_zgqx.setError("整改期限不能为空！");

					} else {
						// 更新检查表中的信息
						StringBuilder sb = new StringBuilder();
						// The flag values come from fixed strings set by the listeners, so only
						// the user's text passes through escapeSql.
						sb.append("update  hid_compre_check  set ")
								.append("HID_STATUS = '").append(is_end)
								.append("' , ")
								.append("islaw = '").append(is_wf).append("'  , ")
								.append("isreform = '").append(is_xd).append("', ")
								.append("checkGk ='").append(escapeSql(check_info)).append("' ")
								.append(" where  id = '").append(escapeSql(id)).append("' ");
						String sql = sb.toString();
	
						// 将检查问题加入到检查问题表中
						StringBuilder sb2 = new StringBuilder();
						// Each save adds a new problem row with fix_status set to a fixed value
						// and problem_level taken from yhlb.
						sb2.append("insert   into  hid_compre_check_problem  (")
								.append(" hid_compre_check_id, ")
								.append("hid_check_problem,  ")
								.append("problem_fix_date, ")
								.append("fix_status, ")
								.append("fix_advice, ")
								.append("problem_level")
								.append(") values (")
								.append(" '").append(escapeSql(id)).append("' , '")
								.append(escapeSql(check_problem)).append("' , '")
								.append(escapeSql(zgqx)).append("' ,'")
								.append("未整改").append("' , '")
								.append(escapeSql(zgcs)).append("' , '")
								.append(yhlb).append("'")
								.append(") ");
						String sql2 = sb2.toString();
	
						new AsyncTask<Void, Void, Integer>() {
							@Override
							protected Integer doInBackground(Void... params) {
								// The UPDATE ends with a space, so the two statements stay apart
								// when joined; the service's reply is read as a count, and a null
								// or non-numeric reply parses to 0.
								String result = Ws_Data_Save.getNumber(sql + sql2,  url);
								try {
									return Integer.parseInt(result);
								} catch (NumberFormatException e) {
									return 0;
								}
							}

							@Override
							protected void onPostExecute(Integer num) {
								// A count below 1 is reported as failure; on success index goes
								// back to 0 and the first page is fetched again, so the new row
								// can appear at the top.
								if (num < 1) {
									IsEmptyTool.warnMessage(Enforce_Plan_Add_Check_Activity.this, "保存失败！");
								} else {
									IsEmptyTool.warnMessage(Enforce_Plan_Add_Check_Activity.this, "保存成功!");
									
									index = 0;
									MyTask2 task2 = new MyTask2();
									task2.execute(getSql());
								}
							}
						}.execute();
					}
				}else{
					Toast.makeText(Enforce_Plan_Add_Check_Activity.this, "无网络连接", Toast.LENGTH_SHORT).show();
				}
			};
		});
		
		left_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press gets the same slide-right animation as the title bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	

	/**
	 * 加载数据到listview
	 */
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {
		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// The field is replaced here, so later load-more pages are added to this new list.
			list = result;
			if (list != null && list.size() > 0) {
				adapter.changeData(list);
				adapter.notifyDataSetChanged();// 刷新				
			} else {
				adapter.changeData(list);
				adapter.notifyDataSetChanged();// 刷新				
				IsEmptyTool.warnMessage(Enforce_Plan_Add_Check_Activity.this, "无数据或网络异常！");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// params[0] is the paging SQL from getSql; url is the service address read in setView.
			return WsGetEnforceProblem.getEnforce(params[0], url);
		}
	}

}
