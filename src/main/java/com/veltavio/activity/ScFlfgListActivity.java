/*
 * Shows a law from the local falv.db as an expandable list of chapters with their clauses. The
 * caller supplies the chapter query in the "sql" extra, plus the law name and an optional clause
 * filter. showLaw runs that query, and for each chapter row it calls items to fetch that chapter's
 * clauses on the same open database. Both queries run synchronously in onCreate, and every group
 * is expanded once the adapter is set.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.veltavio.nfc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 法律法规（本地 falv.db）查询结果：章节及其条款
 */
public class ScFlfgListActivity extends Activity {
	private ImageButton btn_back;
	private TextView textview_title;
	private ExpandableListView listView;
	/**
	 * sql is run verbatim, and only its first column is read, as the chapter name. lawName is both
	 * the title and a substring filter, and item is an optional clause-text filter.
	 */
	private String sql, lawName, item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sc_lawlist);
		textview_title = (TextView) findViewById(R.id.common_title);
		btn_back = (ImageButton) findViewById(R.id.left_btn);
		listView = (ExpandableListView) findViewById(R.id.expandlistview);
		Intent intent = getIntent();
		sql = intent.getStringExtra("sql");
		lawName = intent.getStringExtra("lawName");
		item = intent.getStringExtra("item");
		textview_title.setText(lawName);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		showLaw();
	}

	private void showLaw() {
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		// The database is opened read-only under Law_Activity.SD_PATH, and opening throws if the
		// file is absent.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Law_Activity.SD_PATH + "/falv.db", null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery(sql, null);
			try {
				while (c.moveToNext()) {
					String chapter = c.getString(0);
					HashMap<String, String> group = new HashMap<String, String>();
					group.put("chapter", chapter);
					groups.add(group);
					// items reuses db, so it must run inside this block before the finally closes
					// the database. children stays index-aligned with groups, one clause list per
					// chapter.
					children.add(items(db, chapter));
				}
			} finally {
				// The nested finally blocks close the cursor before the database, even if a query
				// throws.
				c.close();
			}
		} finally {
			db.close();
		}
		listView.setAdapter(new SimpleExpandableListAdapter(this, groups, R.layout.law_chapter_expanditem,
				new String[] { "chapter" }, new int[] { R.id.txt_chapter }, children, R.layout.law_item_listview,
				new String[] { "item" }, new int[] { R.id.txt_item }));
		// Groups are expanded only after setAdapter, because expandGroup needs them to exist in
		// the adapter.
		for (int i = 0; i < groups.size(); i++) {
			listView.expandGroup(i);
		}
	}

	// 某一章下的条款（有条款内容条件时只列出匹配的条款）
	private List<Map<String, String>> items(SQLiteDatabase db, String chapter) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Values are bound as ? parameters, so quotes in lawName or item need no escaping.
		String s = "SELECT item FROM fagui where lawName like ? and chapter = ?";
		String[] args;
		if (item != null && item.length() > 0) {
			s += " and item like ?";
			// For example, lawName "安全生产法", chapter "第一章" and item "责任" list the clauses of that
			// chapter whose text contains "责任", in any law whose name contains "安全生产法".
			args = new String[] { "%" + lawName + "%", chapter, "%" + item + "%" };
		} else {
			// Without a clause filter, every clause of the chapter is listed in _id order.
			args = new String[] { "%" + lawName + "%", chapter };
		}
		Cursor c = db.rawQuery(s + " order by _id asc", args);
		try {
			while (c.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("item", c.getString(0));
				list.add(map);
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
