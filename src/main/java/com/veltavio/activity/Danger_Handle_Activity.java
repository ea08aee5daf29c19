/*
 * Searches a remote hazardous-chemical emergency table by substance name and shows each hit's
 * handling text in a dialog. A search tap first checks connectivity, then builds a SQL string with
 * getSql and runs it through MyTask2. MyTask2 calls the web service off the UI thread and, when it
 * finishes, replaces the shared list field and refreshes HandleAdapter. The adapter and the
 * row-click handler both read that same list by position, so rows and dialogs always match the
 * latest result. A null or empty result shows an empty list plus a warning.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WsGetWeiHuaPin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 危化品应急处置：按物质名称查询，点击查看处置内容
 */
public class Danger_Handle_Activity extends Activity {
	private ImageButton left_btn;
	private TextView common_title;
	private Button btnSearch;
	private EditText etSearch;
	private ImageView ivDeleteText;
	private ListView listView;
	private HandleAdapter adapter;
	private TipsTool tip;
	private String url;
	/**
	 * Each finished query replaces this list outright rather than appending to it. It becomes null
	 * when the service returns null, and getCount treats that as zero rows.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_danger_handle);
		common_title = (TextView) findViewById(R.id.common_title);
		common_title.setText("危化品应急处置");
		left_btn = (ImageButton) findViewById(R.id.left_btn);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		listView = (ListView) findViewById(R.id.danger_listview1);
		url = getString(R.string.zjgurl);
		tip = new TipsTool(this);
		adapter = new HandleAdapter();
		listView.setAdapter(adapter);
		addListener();
	}

	private void addListener() {
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CheckNet.isConnect(Danger_Handle_Activity.this)) {
					// The input is trimmed first, so whitespace-only text searches every row.
					new MyTask2().execute(getSql(etSearch.getText().toString().trim()));
				} else {
					IsEmptyTool.warnMessage(Danger_Handle_Activity.this, "无网络服务");
				}
			}
		});
		ivDeleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list the adapter rendered, so the tapped row and
				// the dialog content stay in step.
				HashMap<String, String> map = list.get(position);
				View info = View.inflate(Danger_Handle_Activity.this, R.layout.activity_danger_handle_info, null);
				((TextView) info.findViewById(R.id.danger_info)).setText(map.get("neirong"));
				new AlertDialog.Builder(Danger_Handle_Activity.this).setTitle(map.get("mingchen"))
						.setView(info).setPositiveButton("确定", null).show();
			}
		});
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	private String getSql(String name) {
		StringBuilder sb = new StringBuilder();
		// The always-true 1=1 lets the optional filter be appended with a plain " and" whether or
		// not it is present.
		sb.append("select id,化学物质名称,主要内容 from 危化品应急处置 where 1=1");
		if (name.length() > 0) {
			// Single quotes are doubled so they stay inside the SQL literal. For example, the name
			// "苯" gives " and 化学物质名称 like '%苯%'", a substring match.
			sb.append(" and 化学物质名称 like '%" + name.replace("'", "''") + "%'");
		}
		// With an empty name no filter is added, so the whole table comes back ordered by id.
		sb.append(" order by id asc");
		return sb.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The right-slide exit animation is played here, but the key event still falls through to
		// super afterwards.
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
			// The loading tip shown in onPreExecute is dismissed first, on every outcome,
			// including an empty result.
			tip.cancle();
			list = result;
			adapter.notifyDataSetChanged();
			if (list == null || list.size() == 0) {
				// A failed call (null) and a query with no match (size 0) are reported with the
				// same message.
				IsEmptyTool.warnMessage(Danger_Handle_Activity.this, "无数据或网络异常！");
			}
		}
	}

	class HandleAdapter extends BaseAdapter {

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
				// A row view is inflated only when no recycled view is offered; a reused view just
				// has its name text overwritten.
				convertView = View.inflate(Danger_Handle_Activity.this, R.layout.item_danger, null);
			}
			((TextView) convertView.findViewById(R.id.tv_wuzhiname)).setText(list.get(position).get("mingchen"));
			return convertView;
		}
	}
}
