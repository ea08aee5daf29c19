/*
 * Lists the distinct checkpoint names of one area, read from the local initposition table through
 * DBHelper and shown with SimpleAdapter. The area comes from the "area" extra and also becomes the
 * title. Rows are copied into maps, so the cursor and database can be closed before the adapter is
 * set. List items have no click handling here.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.veltavio.db.DBHelper;
import com.veltavio.nfc.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 区域下的巡检点（本地 initposition 表）
 */
public class Xj_PositionListActivity extends Activity {
	private ListView listview;
	private ImageButton back;
	private TextView title;
	private ArrayList<HashMap<String, String>> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.positionlist);
		String area = getIntent().getStringExtra("area");
		title = (TextView) findViewById(R.id.common_title);
		title.setText(area);
		back = (ImageButton) findViewById(R.id.left_btn);
		listview = (ListView) findViewById(R.id.listview);
		DBHelper dbHelper = new DBHelper(this, "initposition");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The area is bound as a parameter; a missing extra binds "", which matches only rows
		// whose area is empty. distinct makes each name appear once.
		Cursor cs = db.rawQuery("select distinct positionName from initposition where area=?",
				new String[] { area == null ? "" : area });
		mList = new ArrayList<HashMap<String, String>>();
		while (cs.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("positionName", cs.getString(cs.getColumnIndex("positionName")));
			mList.add(map);
		}
		// The cursor and database are closed before binding, since the adapter only reads mList.
		cs.close();
		db.close();
		listview.setAdapter(new SimpleAdapter(this, mList, R.layout.maingrid_item,
				new String[] { "positionName" }, new int[] { R.id.pName }));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
}
