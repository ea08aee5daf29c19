/*
 * Loads one hazard record by id and lets the user record its recheck. When the screen is created
 * it binds the views and stamps the current time as the recheck time. It also reads "id" and
 * "dwmc" from the launching intent, then starts MyTask2 to fetch the record through
 * WsGetYinHuanXinXi and fill the read-only fields from the first returned row. On save it checks
 * the network and the two input fields, then sends an update for the same id through Ws_Data_Save
 * on a background task. Both statements are built as strings, with every value passed through
 * escapeSql, and both calls use url.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WsGetYinHuanXinXi;
import com.veltavio.ws.Ws_Data_Save;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class YinHuanFuChaActivity extends Activity {

	/**
	 * Created in setview; MyTask2 shows it before fetching and cancels it in both result branches.
	 */
	private TipsTool tip;
	// 返回
	private ImageButton back;
	// 标题
	private TextView title;
	// 单位名称
	private TextView dwmc;
	// 检查部位
	private TextView jcbw;
	// 检查时间
	private TextView jcsj;
	// 检查人员
	private TextView jcry;
	// 隐患大类
	private TextView yhdl;
	// 隐患种类
	private TextView yhzl;
	// 存在问题
	private TextView czwt;
	// 是否存在隐患
	private TextView sfczyh;
	// 隐患级别
	private TextView yhjb;
	// 计划整改完成时间
	private TextView jhzgwcsj;
	// 整改责任部门
	private TextView zgzrbm;
	// 整改责任人
	private TextView zgzrr;
	// 投入资金
	private TextView zgtrzj;
	// 措施方案
	private TextView zgcsfa;

	// 复查时间
	private TextView tv_fcsj;
	// 复查人员
	private EditText et_fcry;
	// 复查实际情况
	private EditText et_fcysqk;
	// 保存
	private Button save;
	// 时间选择
	private Button shijian;
	// 得到id
	private String id;
	/**
	 * Service address from R.string.zjgurl. It is set in setview before MyTask2 starts, and both
	 * background calls read it.
	 */
	private String url;
	/**
	 * Replaced wholesale by the fetch result; only the first row is ever read.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	// 接收得到的数据
	// 检查部位
	private String jcbw1;
	// 检查时间
	private String jcsj1;
	// 检查人
	private String jcry1;
	// 隐患大类
	private String yhdl1;
	// 隐患种类
	private String yhzl1;
	// 存在问题
	private String czwt1;
	// 是否存在隐患
	private String sfczyh1;
	// 隐患级别
	private String yhjb1;
	// 计划整改时间
	private String jhzgwcsj1;
	// 整改责任部门
	private String zgzrbm1;
	// 整改责任人
	private String zgzrr1;
	// 整改投入资金
	private String zgtrzj1;
	// 整改措施方案
	private String zgcsfa1;
	// 单位名称
	private String dwmc1;

	/** 当Activity被第一次创建的时候回回调 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The thread policy only logs disk and network access on the main thread, while the VM
		// policy ends the process on a leaked SQLite object because penaltyDeath is set.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		// 再加载activity
		setContentView(R.layout.activity_yinhuanfucha);
		// setview must follow setContentView because findViewById needs the inflated layout. It
		// also starts the fetch, so the listeners are attached while loading may still be running.
		setview();
		addListen();
	}

	private void setview() {
		tip = new TipsTool(this);
		title = (TextView) findViewById(R.id.common_title);
		back = (ImageButton) findViewById(R.id.left_btn);
		title.setText("隐患复查");
		dwmc = (TextView) findViewById(R.id.danweimingchen);
		jcbw = (TextView) findViewById(R.id.jianchabuwei);
		jcsj = (TextView) findViewById(R.id.jianchashijian);
		jcry = (TextView) findViewById(R.id.jiancharenyuan);
		yhdl = (TextView) findViewById(R.id.yinhuandalei);
		yhzl = (TextView) findViewById(R.id.yinhuanzhonglei);
		czwt = (TextView) findViewById(R.id.cunzaiwenti);
		sfczyh = (TextView) findViewById(R.id.shifoucunzaiyinhuan);
		yhjb = (TextView) findViewById(R.id.yinhuanjibie);
		jhzgwcsj = (TextView) findViewById(R.id.zhenggaiwanchengshijian);
		zgzrbm = (TextView) findViewById(R.id.zhenggaizerenbumen);
		zgzrr = (TextView) findViewById(R.id.zhenggaizerenren);
		zgtrzj = (TextView) findViewById(R.id.zhenggaizijin);
		zgcsfa = (TextView) findViewById(R.id.zhenggaicuoshifangan);

		tv_fcsj = (TextView) findViewById(R.id.tv_fcsj);
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The time is captured once when the screen opens and is not refreshed at save, so the
		// stored recheck time is the opening time, formatted to the second.
		tv_fcsj.setText(df2.format(new Date()).toString()); 

		et_fcry = (EditText) findViewById(R.id.et_fcry);
		et_fcysqk = (EditText) findViewById(R.id.et_fcys);

		save = (Button) findViewById(R.id.save);

		Intent intent = getIntent();
		dwmc.setText(intent.getStringExtra("dwmc"));
		// If the extra is absent, id is null, and escapeSql returns null, which string
		// concatenation writes as the word null.
		id = intent.getStringExtra("id");
		
		url = getString(R.string.zjgurl);
		// 后台数据
		new MyTask2().execute(getSql());
	}

	private void addListen() {

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断网络
				boolean net = CheckNet.isConnect(YinHuanFuChaActivity.this);
				// Without a connection only a short toast appears and nothing is sent.
				if (net == true) {
					// 复查人员
					if (et_fcry.getText().toString().trim() != null
							&& !et_fcry.getText().toString().trim().equals("")) {
						// 复查实际情况
						if (et_fcysqk.getText().toString().trim() != null
								&& !et_fcysqk.getText().toString().trim()
										.equals("")) {
							// Stores the recheck time, person and situation, and sets handleStatus
							// to a fixed completed value. Escaping turns a name such as O'Neil
							// into O''Neil, so it stays inside its quotes.
							String sql = "update  "
									+ "wkkHz"
									+ "   set " + " recheckTime= '"
									+ escapeSql(tv_fcsj.getText().toString().trim()) + "'"
									+ " , recheckMan = '"
									+ escapeSql(et_fcry.getText().toString().trim()) + "'"
									+ "  , recheckStatus = '"
									+ escapeSql(et_fcysqk.getText().toString().trim())
									+ "'" + " ,  handleStatus = '"
									+ "整改完成" + "'" + "  where  id = '" + escapeSql(id)
									+ "' ";
							
							// The save call runs off the main thread; onPostExecute then runs on
							// the UI thread, where it may touch the views.
							new AsyncTask<String, Void, String>() {
								@Override
								protected String doInBackground(String... params) {
									return Ws_Data_Save.getNumber(params[0], url);
								}

								@Override
								protected void onPostExecute(String number) {
									// The reply is read as a row count: 0 or less reports failure,
									// and 1 or more reports success.
									int t = Integer.parseInt(number);
									if (t < 1) {
										IsEmptyTool.warnMessage(
												YinHuanFuChaActivity.this, "保存失败！");
									} else {
										IsEmptyTool.warnMessage(
												YinHuanFuChaActivity.this, "保存成功!");
										//保存了隐患记录，不能再户再保存
										save.setEnabled(false);
										// After a successful save, MainActivity opens with the
										// "yhzc" extra. This activity is not finished, so it stays
										// on the back stack.
										Intent intent = new Intent(
												YinHuanFuChaActivity.this,
												MainActivity.class);
										intent.putExtra("yhzc", "yhzc");
										startActivity(intent);
									}
								}
							}.execute(sql);
						} else {
							// The person field is checked first, so at most one field error is
							// shown per click.
							et_fcysqk.setError("请填入复查情况");
						}
					} else {
						et_fcry.setError("请填入复查人员");
					}

				} else {
					Toast.makeText(YinHuanFuChaActivity.this, "无网络服务", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		// 返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 返回
				onBackPressed();
				// Same slide transition as the hardware back path in onKeyDown.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	/**
	 * Selects every column of the rows matching id; for an id of 12 the clause reads where id
	 * ='12'.
	 */
	private String getSql() {
		StringBuilder sb = new StringBuilder();
		sb.append(" select    * ");
		sb.append(" from wkkHz");
		sb.append("   where  id ='" + escapeSql(id) + "'");
		return sb.toString();
	}

	// 转义单引号，防止拼接的SQL被篡改
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Each single quote is doubled, so a'b becomes a''b.
		return value.replace("'", "''");
	}

	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// A null or empty result takes the warning branch; otherwise only row 0 fills the
			// screen.
			list = result;
			if (list != null && list.size() > 0) {
				
				tip.cancle();
				

				// 检查部位
				jcbw1 = list.get(0).get("jcbw");
				// 检查时间
				jcsj1 = list.get(0).get("jcsj");
				// 检查人
				jcry1 = list.get(0).get("jcry");
				// 隐患大类
				yhdl1 = list.get(0).get("yhdl");
				// 隐患种类
				yhzl1 = list.get(0).get("yhzl");
				// 存在问题
				czwt1 = list.get(0).get("czwt");
				// 是否存在隐患
				sfczyh1 = list.get(0).get("sfczyh");
				// 隐患级别
				yhjb1 = list.get(0).get("yhjb");
				// 计划整改时间
				jhzgwcsj1 = list.get(0).get("zgwcsj");
				// 整改责任部门
				zgzrbm1 = list.get(0).get("zgzrbm");
				// 整改责任人
				zgzrr1 = list.get(0).get("zgzrr");
				// 整改投入资金
				zgtrzj1 = list.get(0).get("zgzj");
				// 整改措施方案
				zgcsfa1 = list.get(0).get("zgcsfa");

				// The planned completion time is read under "zgwcsj" and the funding under "zgzj",
				// so map keys do not always match field names.
				jcbw.setText(jcbw1);
				jcsj.setText(jcsj1);
				jcry.setText(jcry1);
				yhdl.setText(yhdl1);
				yhzl.setText(yhzl1);
				czwt.setText(czwt1);
				sfczyh.setText(sfczyh1);
				yhjb.setText(yhjb1);
				jhzgwcsj.setText(jhzgwcsj1);
				zgzrbm.setText(zgzrbm1);
				zgzrr.setText(zgzrr1);
				zgtrzj.setText(zgtrzj1);
				zgcsfa.setText(zgcsfa1);

			} else {
				tip.cancle();
				IsEmptyTool.warnMessage(YinHuanFuChaActivity.this,
						"无数据或网络异常！");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shown before the background call begins.
			tip.tips("正在加载，请稍后.........");
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// Runs off the UI thread; params[0] is the select built by getSql.
			return WsGetYinHuanXinXi.getYinHuan(params[0], url);
		}
	}

	/* 监听手机上的返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down action of back is handled here, but the super call below still runs
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}

		return super.onKeyDown(keyCode, event);
	}

}
