/*
 * Collects accident search criteria (name, date, type and region) and starts AccidentActivity with
 * them as intent extras. The two spinners keep leixing and diqu in step with the selected array
 * entry. The date button fills the date field through a DatePickerDialog. The query button reads
 * the text fields only at click time. The catch-all first entries of both arrays are sent as they
 * are, and the receiving screen turns them into no filter.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AccidentQueryActivity extends Activity {
	private TextView title;
	private Button chaxun;
	private Spinner sp_type, sp_diqu;
	private ImageButton back;
	private EditText et_name, et_date;
	private String name, date, url;
	/**
	 * These defaults equal the first entry of each spinner array, so a search made without
	 * touching a spinner sends the catch-all value.
	 */
	private String leixing = "全部类型";
	private String diqu = "全部地区";
	private Button btn_date;
	private Button btn_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accident_query);
		// StrictMode logs disk and network access on the main thread, and the VM policy ends the
		// process when a leaked SQLite object is detected.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		setContentView(R.layout.activity_accident_query);
		setView();
		addListen();

	}

	private void setView() {
		title = (TextView) findViewById(R.id.common_title);
		back = (ImageButton) findViewById(R.id.left_btn);
		et_name = (EditText) findViewById(R.id.et_name);
		et_date = (EditText) findViewById(R.id.et_date);
		sp_type = (Spinner) findViewById(R.id.sp_type);
		sp_diqu = (Spinner) findViewById(R.id.sp_diqu);
		chaxun = (Button) findViewById(R.id.bt_chaxun);
		btn_date = (Button) findViewById(R.id.btn_date_picker);

		title.setText("事故案例搜索");

		btn_search = (Button) findViewById(R.id.btn_law);
		url = getString(R.string.zjgurl);
		spinner_type();
		spinner_diqu();
	}

	private void addListen() {
		chaxun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A search starts only with a connection. Name and date are trimmed, so
				// whitespace-only input becomes an empty string, which getSql in AccidentActivity
				// treats as no filter.
				if (!CheckNet.isConnect(AccidentQueryActivity.this)) {
					Toast.makeText(AccidentQueryActivity.this, "无网络服务",
							Toast.LENGTH_SHORT).show();
				} else {
					name = et_name.getText().toString().trim();
					date = et_date.getText().toString().trim();
					Intent i = new Intent(AccidentQueryActivity.this,
							AccidentActivity.class);
					i.putExtra("name", name);
					i.putExtra("leixing", leixing);
					i.putExtra("diqu", diqu);
					i.putExtra("date", date);
					startActivity(i);
					System.out.println("9999999999999" + name + leixing + diqu
							+ date);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				}
			}
		});
		sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// The position indexes the same array the adapter was built from, so the stored
				// text is exactly the item shown.
				leixing = array_type[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		sp_diqu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				diqu = array_diqu[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		btn_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens at today's date. monthOfYear is zero-based like Calendar.set,
				// so 0 is written as 01 in the yyyy-MM-dd text.
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dpd = new DatePickerDialog(
						AccidentQueryActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								cal.set(year, monthOfYear, dayOfMonth);
								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyy-MM-dd");
								et_date.setText(formatter.format(cal.getTime()));
							}
						}, year, month, day);
				dpd.show();

			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				AccidentQueryActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/**
	 * Filled by spinner_type during setView; the selection listeners index into it, so it must
	 * exist before any selection event.
	 */
	private String[] array_type;

	private void spinner_type() {
		// 第一步：添加一个下拉列表项的list，这里添加的项就是下拉列表的项
		sp_type.setPrompt("事故类型");
		// The first entry is the catch-all value that AccidentActivity turns into null.
		array_type = new String[] { "全部类型", "物体打击", "坍塌", "冒顶片帮", "透水", "放炮",
				"火药爆炸", "瓦斯爆炸", "容器爆炸", "其它爆炸", "中毒和窒息", "其它伤害", "车辆伤害",
				"车辆伤害", "机械伤害", "起重伤害", "触电", "淹溺", "灼烫", "火灾", "高处坠落" };
		// 第二步：为下拉列表定义一个适配器，这里就用到里前面定义的list。
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, array_type);
		// 第三步：为适配器设置下拉列表下拉时的菜单样式。
		sp_type.setAdapter(adapter1);
		adapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Filled by spinner_diqu; its first entry is likewise the catch-all value.
	 */
	private String[] array_diqu;

	private void spinner_diqu() {
		// 第一步：添加一个下拉列表项的list，这里添加的项就是下拉列表的项
		sp_diqu.setPrompt("事故地区");
		array_diqu = new String[] { "全部地区", "国外", "国内", "北京", "天津", "重庆", "上海",
				"河北", "山西", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西",
				"山东", "河南", "湖北", "湖南", "广东", "海南", "四川", "贵州", "云南", "陕西",
				"甘肃", "青海", "内蒙", "广西", "西藏", "宁夏", "新疆" };
		// 第二步：为下拉列表定义一个适配器，这里就用到里前面定义的list。
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, array_diqu);
		// 第三步：为适配器设置下拉列表下拉时的菜单样式。
		sp_diqu.setAdapter(adapter1);
		adapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	}

	/**
	 * The back key goes back with the slide-out animation, and the event is then still passed to
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			AccidentQueryActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
