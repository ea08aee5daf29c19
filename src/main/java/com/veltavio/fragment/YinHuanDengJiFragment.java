/*
 * Collects one hazard-inspection record on a form and saves it as a row through a remote SQL
 * service. onCreateView inflates the layout. setView binds the widgets and fills in the unit name
 * from the "comUser" preferences and the current check time. addListen loads the two category
 * spinners in the background and wires every control. Radio and spinner listeners write their
 * choices into string fields, which the save handler later reads together with the text fields.
 * Saving checks the network, validates the inputs in a fixed order and builds an INSERT statement;
 * on a positive row count it swaps in MainYinHuanFragment.
 */
package com.veltavio.fragment;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class YinHuanDengJiFragment extends Fragment {
	private ImageButton back;
	private TextView danweimingchen, title;
	private Button shijian, save;
	private View view;
	private EditText jianchabuwei;
	private LinearLayout ll_jichuguanli, ll_xianchangguanli,ll_zhenggaishijian, ll_yinhuanjibie;
	private TextView jianchashijian; // 检查时间
	private EditText jiancharenyuan, wenti, zhenggai;
	private Spinner  spinZhongLei1, spinZhongLei2;
	/**
	 * Category names for the two spinners, indexed by spinner position; they start as empty arrays
	 * so the adapters and listeners have an array before the background load replaces them.
	 */
	private String[] bm = new String[0], bm3 = new String[0];															// 存放分类信息
	/**
	 * The selected category from each spinner; only the one matching yinhuandalei1 is saved.
	 */
	private String cunzaiwenti1, yinhuanzhonglei1, yinhuanzhonglei2;
	private String jianchabuwei1, jiancharenyuan1, shifoucunzaiyinhuan1, danweimingchen1;
	/**
	 * yinhuandalei1 starts as the first major category, so a save without touching the radio group
	 * still has one; yinhuanjibie1 stays null until the hazard question is answered yes.
	 */
	private String yinhuanjibie1, yinhuandalei1 = "基础管理", jihuazhenggaishijian1;
	String url;
	String comUserName;
	private String comType;
	private SharedPreferences comSp;
	RadioGroup yinhuandalei, shifouyinhuan, yinhuanjibie;
	RadioButton jichuguanli, xianchangguanli;
	private String[] array;
	private boolean datepickerFlag = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The thread policy only logs disk and network access on the main thread, while the VM
		// policy ends the process when a SQLite object is leaked.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork() // or
																		// .detectAll()
																		// for
																		// all
																		// detectable
																		// problems
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		// setView must run before addListen, which uses the widgets and url that setView assigns.
		view = inflater.inflate(R.layout.fragment_yinhuandengji, container, false);
		setView();
		addListen();
		return view;
	}

	private String getid() {
		// nextInt(8999) gives 0 to 8998, so the suffix is always four digits, 1000 to 9998; after
		// the 14-digit yyyyMMddHHmmss stamp the id has 18 characters, and two saves in the same
		// second differ only by this random suffix.
		int number = new Random().nextInt(8999) + 1000;
		String xu = String.valueOf(number);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String id = df.format(new Date()).toString() + xu; // new Date()为获取当前系统时间，也可使用当前时间戳
		return id;
	}

	private void setView() {

		save = (Button) view.findViewById(R.id.save);
		url = getString(R.string.zjgurl);
		// 获取用户所在单位
		comSp = getActivity().getSharedPreferences("comUser",
				getActivity().MODE_PRIVATE);
		// Both values are null when the keys are missing from the preferences.
		comUserName = comSp.getString("comUserName", null);
		comType = comSp.getString("comType", null);

		danweimingchen = (TextView) view.findViewById(R.id.danweimingchen);
		danweimingchen.setText(comUserName);
		jianchabuwei = (EditText) view.findViewById(R.id.jianchabuwei);
		jianchashijian = (TextView) view.findViewById(R.id.jianchashijian);
		// The check time is fixed when the view is created and is reused for several time columns
		// at save.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = df.format(new Date()).toString();
		jianchashijian.setText(time);
		jiancharenyuan = (EditText) view.findViewById(R.id.jiancharenyuan);
		// zhenggai holds the planned rectification date filled by the date picker; the save
		// handler reads it as the plan time.
		zhenggai = (EditText) view.findViewById(R.id.check_time);
		shijian = (Button) view.findViewById(R.id.btn_checkdata);

		yinhuandalei = (RadioGroup) view.findViewById(R.id.rg_yinhuandalei);
		ll_jichuguanli = (LinearLayout) view.findViewById(R.id.ll_yyjichu);
		ll_xianchangguanli = (LinearLayout) view
				.findViewById(R.id.ll_yyxianchang);

		spinZhongLei1 = (Spinner) view.findViewById(R.id.spin_yinhuanzhonglei1);
		spinZhongLei2 = (Spinner) view.findViewById(R.id.spin_yinhuanzhonglei2);
		spinZhongLei1.setPrompt("类型");
		spinZhongLei2.setPrompt("类型");
		wenti = (EditText) view.findViewById(R.id.cunzaiwenti);
		shifouyinhuan = (RadioGroup) view.findViewById(R.id.rg_shifoucunzaiyinhuan);
		
		yinhuanjibie = (RadioGroup) view.findViewById(R.id.rg_yinhuanjibie);
		ll_zhenggaishijian = (LinearLayout) view.findViewById(R.id.ll_jihuazhenggai);
		ll_yinhuanjibie = (LinearLayout)view.findViewById(R.id.ll_yinhuanjibie);
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubling each single quote keeps a value inside its quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	private void addListen() {
		// Both queries are constant and select the sub-category names for major categories 1 and
		// 2.
		String sql1 = "  select   TRADENAME from   base_yh_tradeTwo where   tradeOneId ='1'";
		String sql2 = "  select   TRADENAME from   base_yh_tradeTwo where   tradeOneId ='2'";
		List<String> yi = new ArrayList<String>();
		List<String> er = new ArrayList<String>();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// The two lookups run one after the other off the main thread; a null or empty
				// result leaves that array as it was.
				List<HashMap<String, String>> list2 = WsGetCheckDepart.getDept(sql1,
						url);
				List<HashMap<String, String>> list3 = WsGetCheckDepart.getDept(sql2,
						url);
				if (list2 != null && list2.size() > 0) {
					// Each array is sized to the row count and filled in query order, with
					// whitespace trimmed from each name.
					bm = new String[list2.size()];
					bm[0] = "选择类型";
					for (int i = 0; i < list2.size(); i++) {
						bm[i] = list2.get(i).get("TRADENAME").trim();
					}
				}
				if (list3!=null &&list3.size()>0) {
					bm3 = new String[list3.size()];
					bm3[0]="选择类型";
					for (int j = 0; j < list3.size(); j++) {
						bm3[j] = list3.get(j).get("TRADENAME").trim();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The adapters are created on the main thread after both lookups finish; if a
				// lookup returned nothing, that spinner gets an empty array.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(),
						R.layout.simple_spinner_item, bm);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinZhongLei1.setAdapter(adapter);

				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(view.getContext(),
						R.layout.simple_spinner_item, bm3);
				adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinZhongLei2.setAdapter(adapter2);
			}
		}.execute();
		spinZhongLei1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View selectedView,
							int position, long rowId) {
						// position indexes the same array the adapter was built from, so the
						// stored value matches the displayed name.
						yinhuanzhonglei1 = bm[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		
		spinZhongLei2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long rowId) {
				yinhuanzhonglei2 = bm3[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Switching the major category shows only the matching spinner block; the save handler
		// then reads the spinner that belongs to the chosen category.
		yinhuandalei.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		shifouyinhuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rd_yy_yes:
					// Answering yes shows the plan date and level sections and presets the level
					// to general; answering no clears the level and the plan date so neither is
					// saved.
					shifoucunzaiyinhuan1 = "1";
					ll_zhenggaishijian.setVisibility(View.VISIBLE);
					ll_yinhuanjibie.setVisibility(View.VISIBLE);
					yinhuanjibie1 = "一般隐患";
					break;
				case R.id.rd_yy_no:
					shifoucunzaiyinhuan1 = "0";
					ll_zhenggaishijian.setVisibility(View.GONE);
					ll_yinhuanjibie.setVisibility(View.GONE);
					yinhuanjibie1 = null;
					zhenggai.setText(null);
					break;
				}
			}
		});
		// Level changes only matter while the hazard question is answered yes, since answering no
		// resets yinhuanjibie1 to null.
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
		shijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on today's date. The listener reuses cal, so the month passed
				// back is zero-based like Calendar.MONTH and is written out as yyyy-MM-dd.
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);// 获取年月日         
		        int month = cal.get(Calendar.MONTH);                         
		        int day = cal.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dpd = new DatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// 监听：时间选择完毕
								cal.set(year, monthOfYear, dayOfMonth);// 设置选择的年月日
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd");
								zhenggai.setText(format.format(cal.getTime()));
							}
						}, year, month, day);
				dpd.show();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is generated before the network check, so every tap yields a fresh id.
				String id = getid();

				if (CheckNet.isConnect(getActivity())) {
					String dwmc = comUserName;
					String check_buwei = jianchabuwei.getText().toString().trim();
					String check_time = jianchashijian.getText().toString().trim();
					String check_man = jiancharenyuan.getText().toString().trim();
					String check_bigtype = yinhuandalei1;// 隐患大类
					// Only the spinner for the current major category is used; e.g. with 现场管理
					// chosen, the value comes from spinZhongLei2.
					String check_midtype = "现场管理".equals(yinhuandalei1) ? yinhuanzhonglei2 : yinhuanzhonglei1;
					String check_problem = wenti.getText().toString().trim();
					String jihuashijian = zhenggai.getText().toString();
					String shifouyinhuan;
					if (shifoucunzaiyinhuan1 == "1") {
						shifouyinhuan = "整改中";
					} else {
						shifouyinhuan = "无隐患";
					}
					String s = yinhuanjibie1;
					String beizhu = zhenggai.getText().toString().trim();

					// The checks run in a fixed order and stop at the first empty field, marking
					// only that field with an error.
					if (TextUtils.isEmpty(check_buwei)) {
						jianchabuwei.setError("检查部位不能为空！");
					}else if (TextUtils.isEmpty(check_man.trim())) {
						jiancharenyuan.setError("检查人员不能为空！");
					}else if (TextUtils.isEmpty(check_problem.trim())) {
						wenti.setError("存在问题不能为空！");
					} else {
						// The plan date is required only while its section is visible, that is,
						// when a hazard was reported.
						if (ll_zhenggaishijian.getVisibility() == View.VISIBLE) {
							if (TextUtils.isEmpty(jihuashijian)) {
								Toast.makeText(getActivity(), "计划整改完成时间不能为空！", Toast.LENGTH_SHORT)
								.show();
								return;
							}else {
								try {
									// jisuan is true for any date before now. Because the picked
									// date parses to midnight, choosing today is also rejected, so
									// the earliest accepted date is tomorrow. A parse failure is
									// only logged and the save continues.
									if (jisuan(jihuashijian)==true) {
										Toast.makeText(getActivity(), "整改日期必须大于当前日期", Toast.LENGTH_SHORT).show();
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
							// The value list must stay in the same order as the sixteen-column
							// list. The check time is repeated for checkTime, startCheckTime,
							// checkPositionTime and reportDate, and the mid type, part and problem
							// go to positionName, positionChild and childStatus.
							StringBuilder sb = new StringBuilder();
							sb.append("insert into wkkHz   ");
							sb.append("(");
							sb.append("id,  comName,  userName,     positionName,     positionChild,     childStatus,  checkTime , ");
							sb.append(" handleStatus ,  startCheckTime , checkPositionTime,  yhLevel ,usertype , planFinshTime,");
							sb.append("isupLoad,reportDate,area   ");
							sb.append(") ");
							sb.append("values");
							sb.append("('");
							sb.append(id).append("',").append("'");
							sb.append(escapeSql(dwmc)).append("',").append("'");
							sb.append(escapeSql(check_man)).append("',").append("'");
							sb.append(escapeSql(check_midtype)).append("',").append("'");
							sb.append(escapeSql(check_buwei)).append("',").append("'");
							sb.append(escapeSql(check_problem)).append("',").append("'");
							sb.append(escapeSql(check_time)).append("',").append("'");
							// shifouyinhuan and the upload flag are fixed strings set in this
							// code, so they are appended without escaping.
							sb.append(shifouyinhuan).append("',").append("'");
							sb.append(escapeSql(check_time)).append("',").append("'");
							sb.append(escapeSql(check_time)).append("',").append("'");
							sb.append(escapeSql(yinhuanjibie1)).append("',").append("'");
							sb.append(escapeSql(comType)).append("',").append("'");
							sb.append(escapeSql(jihuashijian)).append("',").append("'");
							sb.append("已上报").append("',").append("'");
							sb.append(escapeSql(check_time)).append("',").append("'");
							sb.append(escapeSql(check_bigtype));
							sb.append("')");
							String sql01 = sb.toString();
							new AsyncTask<String, Void, String>() {
								@Override
								protected String doInBackground(String... params) {
									// The web service runs the statement and returns the
									// affected-row count as a string.
									return Ws_Data_Save.getNumber(params[0], url);
								}

								@Override
								protected void onPostExecute(String number) {
									// A count below one is treated as failure; otherwise the form
									// is replaced by MainYinHuanFragment with a fade.
									int num = Integer.parseInt(number);
									if (num < 1) {
										IsEmptyTool.warnMessage(getActivity(),
												"保存失败！");
									} else {
										IsEmptyTool.warnMessage(getActivity(),
												"保存成功!");
										getActivity()
												.getSupportFragmentManager()
												.beginTransaction()
												.replace(R.id.main_fragment,
														new MainYinHuanFragment(),
														"fragment")
												.setTransitionStyle(
														FragmentTransaction.TRANSIT_FRAGMENT_FADE)
												.commit();
									}
								}
							}.execute(sql01);
					}
				} else {
					// Without a connection nothing is validated or sent.
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Parses the date as yyyy-MM-dd in the default time zone and compares it with the current
	 * instant; an unparsable string throws ParseException to the caller.
	 */
	public static boolean jisuan(String date1) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date start = sdf.parse(date1);
		Date end = new Date();
		return start.before(end);// 日期早于当前时间时返回true
	}
	}
