/*
 * Registers one hidden-hazard self-check record. onCreate sets the strict-mode policies, then
 * setView binds the widgets and addListen wires them. addListen loads the two middle-category
 * lists in the background, and its radio and spinner listeners store each choice in the String
 * fields declared below. The save handler reads those fields, validates the form and builds one
 * insert statement with every text value quote-escaped. It sends the statement through
 * Ws_Data_Save on a background task, and a positive row count returns the user to
 * YinHuanZiChaActivity.
 */
package com.veltavio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.ws.WsGetCheckDepart;
import com.veltavio.ws.Ws_Data_Save;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class YinHuanTianJiaActivity extends Activity{
	private String[] array;
	private ImageButton back;
	String url;
	String comUserName;
	private SharedPreferences comSp;
	private TextView title;
	RadioGroup shifouyinhuan;
	RadioButton jichuguanli;
	RadioButton xianchangguanli;
	private EditText wenti;
	private Spinner spinZhongLei1;
	private Spinner spinZhongLei2;
	RadioGroup yinhuanjibie,yinhuandalei;
	private EditText jianchabuwei, jiancharenyuan,zhenggai;
	private TextView jianchashijian, danweimingchen;
	/**
	 * bm and bm3 start empty so they are never null before loading finishes. They later back the
	 * two spinner adapters, and a selected position indexes straight into them.
	 */
	private String[] bm = new String[0];
	private String[] bm3 = new String[0];
	private LinearLayout ll_zhenggaishijian,ll_jichuguanli,ll_xianchangguanli,ll_yinhuanjibie;
	private String comType;
	private Button save, shijian;

	/**
	 * These hold the user's current choices and are read only by the save handler. yinhuandalei1
	 * defaults to 基础管理, so a save made without touching the category group takes its middle
	 * category from spinner one.
	 */
	private String cunzaiwenti1, jianchabuwei1, jiancharenyuan1, shifoucunzaiyinhuan1, yinhuanzhonglei1, yinhuanzhonglei2, yinhuanjibie1, 
	jihuazhenggaishijian1, danweimingchen1, yinhuandalei1="基础管理";
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yinhuantianjia);
		// The thread policy only logs disk or network access on the main thread. The VM policy set
		// below uses penaltyDeath, so a leaked SQLite object ends the process.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		builder.detectLeakedSqlLiteObjects();
		builder.penaltyLog();
		builder.penaltyDeath();
		StrictMode.setVmPolicy(builder.build());
		setView();
		addListen();
	}

	private void setView() {
		save = (Button) findViewById(R.id.save);
		title = (TextView) findViewById(R.id.common_title);
		title.setText("隐患自查登记");
		back = (ImageButton) findViewById(R.id.left_btn);
		url = this.getString(R.string.zjgurl);
		comSp = this.getSharedPreferences("comUser", MODE_PRIVATE);
		// comUserName and comType come from the "comUser" preferences and are null when those keys
		// are absent. comType is saved as usertype and comUserName as the unit name.
		comUserName = comSp.getString("comUserName", null);
		comType = comSp.getString("comType", null);
		//单位名称
		 danweimingchen=(TextView)findViewById(R.id.danweimingchen);
			 danweimingchen.setText(comUserName);
		jianchabuwei = (EditText) findViewById(R.id.jianchabuwei);
		jianchashijian = (TextView) findViewById(R.id.jianchashijian);
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The check time is fixed when the screen opens. On save it fills three time columns.
		jianchashijian.setText(df2.format(new Date()).toString());
		jiancharenyuan = (EditText) findViewById(R.id.jiancharenyuan);
		zhenggai=(EditText) findViewById(R.id.check_time);//计划整改时间
		shijian=(Button) findViewById(R.id.btn_checkdata);
		yinhuandalei=(RadioGroup) findViewById(R.id.rg_yinhuandalei); //隐患大类
		ll_jichuguanli = (LinearLayout) findViewById(R.id.ll_yyjichu);
		ll_xianchangguanli = (LinearLayout) findViewById(R.id.ll_yyxianchang);
		spinZhongLei1 = (Spinner) findViewById(R.id.spin_yinhuanzhonglei1);// 隐患中类
		spinZhongLei2 = (Spinner) findViewById(R.id.spin_yinhuanzhonglei2);// 隐患中类
		spinZhongLei1.setPrompt("类型");
		spinZhongLei2.setPrompt("类型");// 隐患中类
		wenti = (EditText) findViewById(R.id.cunzaiwenti);
		shifouyinhuan = (RadioGroup) findViewById(R.id.rg_shifoucunzaiyinhuan);// 隐患是否存在
		yinhuanjibie = (RadioGroup) findViewById(R.id.rg_yinhuanjibie);// 隐患级别
		ll_zhenggaishijian = (LinearLayout) findViewById(R.id.ll_jihuazhenggai);// 计划整改
		ll_yinhuanjibie = (LinearLayout) findViewById(R.id.ll_yinhuanjibie);// 隐患级别

	}

	@SuppressLint("SimpleDateFormat")
	private void addListen() {
		// 初始化隐患中类
		String sql="  select   TRADENAME from   base_yh_tradeTwo where   tradeOneId ='1'";
		String sql2="  select   TRADENAME from   base_yh_tradeTwo where   tradeOneId ='2'";
		
		// Both web-service queries run in doInBackground. The adapters are attached in
		// onPostExecute because views may only be touched on the main thread.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				List<HashMap<String, String>> name = new ArrayList<HashMap<String, String>>();
				List<HashMap<String, String>> name1 = new ArrayList<HashMap<String, String>>();
				name = WsGetCheckDepart.getDept(sql, url);
				name1 = WsGetCheckDepart.getDept(sql2, url);
				// If a query returns null or no rows, its array stays empty and that spinner shows
				// no items.
				if(name != null){
					if(name.size() > 0){
						bm = new String[name.size()];
						bm[0] = "选择部门";
						for(int i = 0; i < name.size(); i++){
							// Each entry is that row's TRADENAME, trimmed, at the same index as
							// the row.
							bm[i] = name.get(i).get("TRADENAME").trim();
						}
					}
				}	
				if(name1 != null){
					if(name1.size() > 0){
						bm3 = new String[name1.size()];
						bm3[0] = "选择部门";
						for(int i = 0; i < name1.size(); i++){
							bm3[i] = name1.get(i).get("TRADENAME").trim();
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				ArrayAdapter<String> depAdapter2 = new ArrayAdapter<String>(YinHuanTianJiaActivity.this, R.layout.simple_spinner_item,
						bm);
				depAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The adapter is built over the same bm array the selection listener indexes, so a
				// position maps to its text one to one.
				spinZhongLei1.setAdapter(depAdapter2);
				 ArrayAdapter<String> depAdapter3 = new ArrayAdapter<String>(YinHuanTianJiaActivity.this, R.layout.simple_spinner_item, bm3);
				depAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinZhongLei2.setAdapter(depAdapter3);
			}
		}.execute();
			
				spinZhongLei1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
							// A selection only records the text. Spinner one's value is used only
							// while the big category is not 现场管理.
							yinhuanzhonglei1 = bm[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				spinZhongLei2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
							yinhuanzhonglei2 = bm3[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				//隐患大类
				yinhuandalei.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Choosing a big category stores its label and shows only the matching
						// middle-category block, so one spinner is visible at a time.
						switch (checkedId) {
						case R.id.rd_yydl_yes:
							yinhuandalei1 = "基础管理";
							ll_jichuguanli.setVisibility(View.VISIBLE);
							ll_xianchangguanli.setVisibility(View.GONE);
							break;
						case R.id.rd_yydl_no:
							yinhuandalei1 = "现场管理";
							ll_xianchangguanli.setVisibility(View.VISIBLE);
							ll_jichuguanli.setVisibility(View.GONE);
							break;
						}
					}
				});
				//是否存在整改
				shifouyinhuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rd_yy_yes:
							// "1" means a hazard exists and shows the planned-rectification and
							// level rows. "0" hides them.
							shifoucunzaiyinhuan1 = "1";
							ll_zhenggaishijian.setVisibility(View.VISIBLE);
							ll_yinhuanjibie.setVisibility(View.VISIBLE);
							break;
						case R.id.rd_yy_no:
							shifoucunzaiyinhuan1 = "0";
							ll_zhenggaishijian.setVisibility(View.GONE);
							ll_yinhuanjibie.setVisibility(View.GONE);
							break;
						}
					}
				});
				//隐患级别
				yinhuanjibie.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rd_yhjb_yes:
							yinhuanjibie1 = "一般隐患";
							break;
						case R.id.rd_yhjb_no:
							yinhuanjibie1 = "重大隐患";
							break;
						}
					}
				});
				//时间
				shijian.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The date dialog opens on today's date.
						Calendar cal=Calendar.getInstance();//日历
						int year=cal.get(Calendar.YEAR);
				        int month=cal.get(Calendar.MONTH);
				        int day=cal.get(Calendar.DAY_OF_MONTH);
				        DatePickerDialog dpd=new DatePickerDialog(YinHuanTianJiaActivity.this, new DatePickerDialog.OnDateSetListener(){
				               @Override
				            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				            	// monthOfYear is zero-based like Calendar's month, so it goes into
				            	// set unchanged. Picking month index 2, day 5 displays yyyy-03-05.
				            	cal.set(year, monthOfYear, dayOfMonth);
				               SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
				               zhenggai.setText(format.format(cal.getTime()));
				            }
				        }, year,month,day);
				        dpd.show();
					}
				});
				
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YinHuanTianJiaActivity.this.onBackPressed();
				YinHuanTianJiaActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				// The id is generated on every tap, before the network check.
				String id = getId();// 获取唯一id
				
				if (CheckNet.isConnect(YinHuanTianJiaActivity.this)) {
					String dwmc = comUserName;// 单位名称
					String check_buwei = jianchabuwei.getText().toString().trim();// 检查部位
					String check_time = jianchashijian.getText().toString().trim();// 检查时间
					String check_man = jiancharenyuan.getText().toString().trim();// 检查人员
					String check_bigtype = yinhuandalei1;// 隐患大类
					// Example: with 现场管理 chosen, the spinner-two value is saved, and any other big
					// category saves spinner one's.
					String check_midtype = "现场管理".equals(yinhuandalei1) ? yinhuanzhonglei2 : yinhuanzhonglei1;// 隐患中类（按所选大类）
					String check_problem = wenti.getText().toString().trim();// 存在问题
					String check_handle = "" ;// 处理状态
					// The handle status is 整改中 when the yes radio set the flag, and 无隐患 otherwise,
					// including when no radio was touched.
					if(shifoucunzaiyinhuan1=="1"){
						check_handle="整改中";
					}else{
						check_handle="无隐患";
					}
					String yinhuanji = yinhuanjibie1;// 隐患级别
					String check_jihua = zhenggai.getText().toString().trim();
					// Only the first empty field among location, inspector and problem gets an
					// error, and nothing is sent until all three have text.
					if(TextUtils.isEmpty(check_buwei)){
						jianchabuwei.setError("检查部位不能为空！");
					}else if(TextUtils.isEmpty(check_man.trim())){
						jiancharenyuan.setError("检查人员不能为空！");
					}
					else if(TextUtils.isEmpty(check_problem.trim())){
						wenti.setError("存在问题不能为空！");
					}
					else{
						//检查计划时间
						String jihuashijian=zhenggai.getText().toString();
						String sql01 = "";
						 // Column mapping: the middle category goes to positionName, the location
						 // to positionChild, the problem to childStatus and the big category to
						 // area. check_time fills checkTime, startCheckTime and checkPositionTime.
						 sql01="insert into wkkHz   " +
									"(id,  comName,  userName,  " +
									"   positionName,     positionChild," +
									"     childStatus,  checkTime , "+
								       " handleStatus ,  startCheckTime , "+
									"checkPositionTime,  yhLevel ,"+
									"usertype , planFinshTime,area   ) values" +
									"('" + id + "','" + escapeSql(dwmc) + "','"+ escapeSql(check_man) + "','" + escapeSql(check_midtype) + "','" + escapeSql(check_buwei) + "','"
									+ escapeSql(check_problem) + "','" +escapeSql(check_time)+"','" + escapeSql(check_handle)+"','" +escapeSql(check_time)+"','" +escapeSql(check_time)+"','"+ escapeSql(yinhuanjibie1)+"','"
									+escapeSql(comType) + "','" + escapeSql(jihuashijian) +"','"+escapeSql(check_bigtype) + "')";
						new AsyncTask<String, Void, String>() {
							@Override
							protected String doInBackground(String... params) {
								// The statement and service url go to Ws_Data_Save off the main
								// thread, and its string reply is handed to onPostExecute.
								return Ws_Data_Save.getNumber(params[0], url);
							}

							@Override
							protected void onPostExecute(String number) {
								// The reply is read as a row count. A value below 1 shows a
								// failure message and leaves the form open for retry.
								int num = Integer.parseInt(number);
								if (num < 1) {
									IsEmptyTool.warnMessage(YinHuanTianJiaActivity.this, "保存失败！");
								}else{
									IsEmptyTool.warnMessage(YinHuanTianJiaActivity.this, "保存成功!");
									Intent intent = new Intent(YinHuanTianJiaActivity.this, YinHuanZiChaActivity.class);
									startActivity(intent);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									// finish removes this form, so going back from the list screen
									// does not return to the submitted record.
									finish();
								}
							}
						}.execute(sql01);
						
					}
				}else{
					Toast.makeText(YinHuanTianJiaActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 拼接SQL前转义单引号
	private static String escapeSql(String value) {
		// Each single quote is doubled so a value cannot close the SQL string literal early. For
		// example, O'Neil becomes O''Neil, and null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getId() {
		// nextInt(8999) yields 0–8998, so the suffix is 1000–9998 and always four digits. The id
		// is a 14-digit timestamp plus that suffix, 18 characters in all, and two taps in the same
		// second differ only by the random part.
		Random random = new Random();
		String temp = String.valueOf(random.nextInt(8999) + 1000);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = df.format(new Date());
		return date.toString() + temp;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key's down event the screen plays the same slide-right animation as the
		// title-bar back button before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			YinHuanTianJiaActivity.this.onBackPressed();
			YinHuanTianJiaActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
}
