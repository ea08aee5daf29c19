/*
 * Lists the distinct areas in the local initposition table and lets the user refresh that table
 * from the web service for their own company. Tapping an area opens Xj_PositionListActivity with
 * that area name. The init button, when the network is up, shows a progress tip and runs InitTask
 * with a select filtered by the company ID from the "xj_user" preferences. InitTask clears the
 * table, inserts the returned rows and calls showArea again. mList is shared between showArea and
 * the item click listener, so row positions always match list entries.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.db.DBHelper;
import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.Xj_InitPositionWebService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Yh_Check_MainActiivity extends Activity {
	private ListView list_main;
	ImageButton back;
	Intent m_intent;
	Button btn_init;
	ArrayList<HashMap<String, String>> mList;
	String strUI = "";
	Button btn_reCheck, btn_tempCheck;
	String userName = "";
	TextView tv_date, tv_user, title;
	/**
	 * The same "xj_user" preferences also supply xj_comID, which filters the refresh query.
	 */
	private SharedPreferences checkManSp;// 检查人员记录的userName
	private SharedPreferences spUrl;
	private TipsTool tipsTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yh_check_main);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_user = (TextView) findViewById(R.id.tv_user);// 检查人员
		title = (TextView) findViewById(R.id.common_title);
		back = (ImageButton) findViewById(R.id.left_btn);
		btn_init = (Button) findViewById(R.id.btn_init);
		checkManSp = getSharedPreferences("xj_user", Context.MODE_PRIVATE);
		spUrl = getSharedPreferences("url", Context.MODE_PRIVATE);
		title.setText("隐患排查数据管理");
		tipsTool = new TipsTool(Yh_Check_MainActiivity.this);
		userName = checkManSp.getString("xj_name", "");
		System.out.println("sp:" + userName);
		if (userName != null && !userName.equals("")) {
			tv_user.setText(userName);
		} else {
			tv_user.setText(userName);
		}
		// The date is set once at creation and is not updated while the screen stays open.
		tv_date.setText(getDateTime());
		list_main = (ListView) findViewById(R.id.list_main);
		showArea();
		addListener();
	}

	/** 本地 initposition 表中的区域 */
	private void showArea() {
		// Every call builds a new mList and adapter, so click positions always refer to the latest
		// list; an empty table shows an empty list.
		DBHelper dbHelper = new DBHelper(this, "initposition");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cs = db.rawQuery("select distinct area from initposition ", null);
		cs.getCount();
		mList = new ArrayList<HashMap<String, String>>();
		while (cs.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			String area = cs.getString(cs.getColumnIndex("area"));
			map.put("area", area);
			mList.add(map);
		}

		cs.close();
		db.close();
		SimpleAdapter sa = new SimpleAdapter(Yh_Check_MainActiivity.this,
				mList, R.layout.maingrid_item, new String[] { "area" },
				new int[] { R.id.pName });
		list_main.setAdapter(sa);
	}

	private void addListener() {
		btn_init.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CheckNet.isConnect(Yh_Check_MainActiivity.this)) {
					tipsTool.tips();
					// The query text is run by the web service, not locally; doubling single
					// quotes keeps the company ID inside the string literal, and a missing ID
					// gives DanWeiId=''.
					new InitTask().execute("select " + TextUtils.join(",", Xj_InitPositionWebService.COLUMNS)
							+ " from initposition where DanWeiId='"
							+ checkManSp.getString("xj_comID", "").replace("'", "''") + "'");
				} else {
					Toast.makeText(Yh_Check_MainActiivity.this, "网络连接失败,请确认网络连接", Toast.LENGTH_SHORT).show();
				}
			}
		});
		list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(Yh_Check_MainActiivity.this,
						Xj_PositionListActivity.class);
				// arg2 indexes mList directly, which holds because the adapter was built from this
				// same list.
				mIntent.putExtra("area", mList.get(arg2).get("area"));
				startActivity(mIntent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	/**
	 * Deletes every row and resets the table's sqlite_sequence counter, so rows inserted
	 * afterwards get IDs counting from 1 again.
	 */
	private void clearTable(SQLiteDatabase db, String tableName) {
		db.execSQL("delete from " + tableName);
		db.execSQL("update sqlite_sequence set seq=0 where name='"
				+ tableName + "'");
	}

	/** 从WS获取本单位巡检点，替换本地 initposition 表 */
	class InitTask extends AsyncTask<String, Void, List<HashMap<String, String>>> {
		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// Runs on a worker thread; the service address comes from the url string resource.
			return Xj_InitPositionWebService.getPosition(params[0], getResources().getString(R.string.url));
		}

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			// Runs on the UI thread; the progress tip is dismissed before the database work
			// starts.
			tipsTool.cancle();
			DBHelper dbHelper = new DBHelper(Yh_Check_MainActiivity.this, "initposition");
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The table is emptied before the loop even when the result is empty, so an empty
			// response leaves no local areas and triggers the toast below.
			clearTable(db, "initposition");
			db.close();
			String[] columns = Xj_InitPositionWebService.COLUMNS;
			// The seven placeholders must match the number and order of COLUMNS; each value is
			// read from the map by column name, and a missing key gives null.
			String sql = "insert into initposition (" + TextUtils.join(",", columns) + ") values(?,?,?,?,?,?,?)";
			for (HashMap<String, String> map : result) {
				String[] values = new String[columns.length];
				for (int i = 0; i < values.length; i++) {
					values[i] = map.get(columns[i]);
				}
				dbHelper.insert(sql, values);
			}
			showArea();
			if (result.size() == 0) {
				Toast.makeText(Yh_Check_MainActiivity.this, "无数据或网络异常！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Current time in 24-hour form, used only for the header date.
	 */
	private String getDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new java.util.Date());

	}
}
