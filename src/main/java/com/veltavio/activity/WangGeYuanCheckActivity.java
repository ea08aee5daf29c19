package com.veltavio.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.ws.WsGetWangGeEnforce;
import com.veltavio.ws.Ws_Data_Save;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WangGeYuanCheckActivity extends Activity {
	private Button button_date, button_save;
	private TextView tv_name, title;
	private Spinner spCheckStyle;
	private ImageButton back;
	private EditText date;
	private String dwmc, dwid;
	private String checkDate,  userid, areaId, password, sql,
			checkStyle, name, id;
	private int rowStart=1,rowEnd=5;
	private String[] array;
	/**
	 * Shared by compare_date and by the save handler that formats today, so both sides of the
	 * comparison use the same yyyy-MM-dd pattern and carry no time part.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private String url;
	private SharedPreferences sp;
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private String problemid;
	private List<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wang_ge_yuan_check);

		// The thread policy only logs disk and network use on the main thread, while the VM policy
		// ends the process when a SQLite object is leaked.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		setview();
		initCheckStyleSpinner();
		addlistener();
	}

	private void setview() {
		button_date = (Button) findViewById(R.id.btn_checkdata);
		button_save = (Button) findViewById(R.id.btn_save);
		tv_name = (TextView) findViewById(R.id.check_danweimingchen);
		spCheckStyle = (Spinner) findViewById(R.id.sp_check);
		date = (EditText) findViewById(R.id.check_time);
		back = (ImageButton) findViewById(R.id.left_btn);
		title = (TextView) findViewById(R.id.common_title);
		title.setText("检查登记");
		// Each value is null when the key is missing from "save_pwd"; a null userid reaches the
		// SQL through escapeSql as the text "null".
		sp = this.getSharedPreferences("save_pwd", MODE_PRIVATE);
		areaId = sp.getString("AreaID1", null);
		password = sp.getString("pwd", null);
		userid = sp.getString("userid1", null);
		name = sp.getString("name1", null);
		url = getResources().getString(R.string.zjgurl);
		Intent intent = getIntent();
		dwmc = intent.getStringExtra("dwmc");
		dwid = intent.getStringExtra("danweiid");
		tv_name.setText(dwmc);
	}

	
	/**
	 * Picks the largest DangerCheck id for the current user; the save handler calls this right
	 * after a successful insert and treats that row as the one it just wrote.
	 */
	public String getSql() {
		String sql = " select top 1 id from DangerCheck "
				+ "  where   userid  ='" + escapeSql(userid) + "' order by id desc";
		return "" + sql;
	}

	// 转义sql字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles every single quote, so a value O'Neil becomes O''Neil; null is returned
		// unchanged, and StringBuilder.append then writes it as the four letters null.
		return value == null ? null : value.replace("'", "''");
	}

	private void addlistener() {

		button_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dpd = new DatePickerDialog(
						WangGeYuanCheckActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								cal.set(year, monthOfYear, dayOfMonth);
								// The picker's month is zero-based, hence the +1, and nothing is
								// zero-padded: March 5 arrives as month 2 and is written like
								// yyyy-3-5, which df still parses because numeric fields accept
								// single digits.
								date.setText(new StringBuilder()
										.append(year)
										.append("-")
										.append(monthOfYear + 1)
										.append("-")
										.append(dayOfMonth)
										);
							}
						}, year, month, day);
				dpd.show();
			}
		});
		button_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean con = CheckNet.isConnect(WangGeYuanCheckActivity.this);

				if (con) {
					checkDate = date.getText().toString();
					if (checkDate != null && !checkDate.equals("")) {
						
						// 比较检查日期和当前日期的大小
						int i = compare_date(checkDate, df.format(new Date()));
						if (i == 1) {
							Toast.makeText(WangGeYuanCheckActivity.this,
									"检查日期不能大于当前日期", Toast.LENGTH_SHORT).show();
						} else {
							
							// sql语句
							StringBuilder sql01 = new StringBuilder();
							sql01.append("insert into  DangerCheck  "
									+ "(checkType,  checkDate,  danweiid,"
									+ "userid )  "
									+ "values('");
									sql01.append(escapeSql(checkStyle));
									sql01.append("','");
									sql01.append(escapeSql(checkDate));
									sql01.append("','");
									sql01.append(escapeSql(dwid));
									sql01.append("','");
									sql01.append(escapeSql(userid));
									sql01.append("')");
							final String insert = sql01.toString();
							// The network calls run off the main thread; list2 is written in
							// doInBackground and read in onPostExecute, which runs after it.
							new AsyncTask<Void, Void, Integer>() {
								@Override
								protected Integer doInBackground(Void... params) {
									int num = 0;
									try {
										// A reply that is not a number is caught and leaves num at
										// 0, which then takes the failure branch.
										num = Integer.parseInt(Ws_Data_Save.getNumber(insert, url));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									// The id lookup runs only when the insert reports at least one
									// row, so list2 keeps its earlier contents on failure.
									if (num >= 1) {
										// 在保存成功后，在去查询刚保存的数据的id
										list2 = WsGetWangGeEnforce.getEnforce(
												getSql(), url);
									}
									return num;
								}

								@Override
								protected void onPostExecute(Integer num) {
									if (num<1) {
										IsEmptyTool.warnMessage(WangGeYuanCheckActivity.this, "保存失败！");
									} else {

										if (list2.size() > 0) {
											problemid = list2.get(0).get("id");
											IsEmptyTool.warnMessage(WangGeYuanCheckActivity.this, "保存成功!");
											// Clearing the field means a second press of save
											// without picking a new date fails the empty-date
											// check.
											date.setText(null);


											// 页面跳转到问题登记
											Intent intent = new Intent(
													WangGeYuanCheckActivity.this,
													ProblemDengJiActivity.class);
											intent.putExtra("id", problemid);
											startActivity(intent);
											overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										} else {
											Toast.makeText(
													WangGeYuanCheckActivity.this,
													"获取数据失败，请重新登记", Toast.LENGTH_SHORT).show();
										}
									}
								}
							}.execute();

						}
					} else {
						date.setError("日期不能为空");
					}
				} else {
					Toast.makeText(WangGeYuanCheckActivity.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	// 得到检查方式的值
	private void initCheckStyleSpinner() {

		// The order of array matches the spinner positions, so onItemSelected can index it
		// directly with the selected position.
		array = new String[] { "独立检查", "协助检查" };
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, array);
		spCheckStyle.setAdapter(adapter1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCheckStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				checkStyle = array[arg2];
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				checkStyle = "独立检查";

			}
		});
	}

	// 返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 两个时间比较
	 */
	public static int compare_date(String DATE1, String DATE2) {

		// A parse failure is caught and leaves i at 0, so an unreadable date is treated as equal
		// to today and passes the save check.
		int i = 0;

		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			// Both dates come from a pattern with no time part, so each parses to midnight and the
			// comparison is effectively by day.
			if (dt1.getTime() > dt2.getTime()) {
				i = 1;

			} else if (dt1.getTime() < dt2.getTime()) {
				i = -1;
			} else {
				i = 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;
	}

}
