/*
 * Lists entries of a remote hazardous-chemical catalogue, filtered by up to four criteria passed
 * in the starting Intent. onCreate reads the extras, attaches the adapter, then immediately runs
 * MyTask2 with the SQL from getSql. The task fetches rows through the web service in the
 * background and swaps them into the list field that the adapter reads. The screen has no input of
 * its own, so the query is fixed for the Activity's lifetime.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WsGetWeiHuaPin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 危化品名录查询结果
 */
public class Danger_Info_Activity extends Activity {
	private ImageButton left_btn;
	private TextView common_title;
	private ListView listView;
	private DangerAdapter adapter;
	private TipsTool tip;
	private String url;
	/**
	 * Any of these is null when the caller omitted that extra; like skips such values.
	 */
	private String xuhao, pinming, bieming, cas;
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_danger_info);
		common_title = (TextView) findViewById(R.id.common_title);
		common_title.setText("危化品名录");
		left_btn = (ImageButton) findViewById(R.id.left_btn);
		listView = (ListView) findViewById(R.id.danger_listview);
		url = getString(R.string.zjgurl);
		tip = new TipsTool(this);
		Intent intent = getIntent();
		xuhao = intent.getStringExtra("xuhao");
		pinming = intent.getStringExtra("pinming");
		bieming = intent.getStringExtra("bieming");
		cas = intent.getStringExtra("cas");
		adapter = new DangerAdapter();
		listView.setAdapter(adapter);
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		// The query starts only after the adapter is attached, so the result can be shown via
		// notifyDataSetChanged.
		new MyTask2().execute(getSql());
	}

	// 序号(CN编号)、品名、别名、UN编号 均为模糊查询，空的条件不参与
	private String getSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("select id,CN编号,品名,别名,UN编号,备注 from 危化品名录 where 1=1");
		like(sb, "CN编号", xuhao);
		like(sb, "品名", pinming);
		like(sb, "别名", bieming);
		// The cas extra filters the UN编号 column.
		like(sb, "UN编号", cas);
		sb.append(" order by id asc");
		return sb.toString();
	}

	/**
	 * Appends one substring condition. For example, the value " 12 " becomes " and CN编号 like
	 * '%12%'" after trimming, while null, "" or all-space adds nothing. Single quotes in the value
	 * are doubled. The column is inserted unquoted, so it must be one of the fixed names getSql
	 * passes.
	 */
	private static void like(StringBuilder sb, String column, String value) {
		if (value != null && value.trim().length() > 0) {
			sb.append(" and " + column + " like '%" + value.trim().replace("'", "''") + "%'");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tip.tips("正在拼命加载，请稍后.........");
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			return WsGetWeiHuaPin.getWeiHuaPin(params[0], url);
		}

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			tip.cancle();
			// A null result makes getCount return 0, so the list clears instead of failing.
			list = result;
			adapter.notifyDataSetChanged();
			if (list == null || list.size() == 0) {
				IsEmptyTool.warnMessage(Danger_Info_Activity.this, "无数据或网络异常！");
			}
		}
	}

	class DangerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when no recycled view is offered. All five fields are
				// rewritten on every call, so a reused row shows no stale text, and a missing key
				// leaves its field blank.
				convertView = View.inflate(Danger_Info_Activity.this, R.layout.danger_catalogue_list_item, null);
			}
			HashMap<String, String> map = list.get(position);
			((TextView) convertView.findViewById(R.id.xuhao)).setText(map.get("xuhao"));
			((TextView) convertView.findViewById(R.id.pinming)).setText(map.get("pinming"));
			((TextView) convertView.findViewById(R.id.bieming)).setText(map.get("bieming"));
			((TextView) convertView.findViewById(R.id.cas)).setText(map.get("cas"));
			((TextView) convertView.findViewById(R.id.beizhu)).setText(map.get("beizhu"));
			return convertView;
		}
	}
}
