/*
 * Shows the current unit's hidden-danger self-check records. onCreate sets the title and wires
 * back navigation. onResume calls the static showList every time the screen comes back, so the
 * list is fetched again after the user returns from adding or handling a record. showList wires
 * the add button and builds a query filtered by the stored unit name. It runs the query off the
 * main thread through WsGetRewardInfo.getReward, then binds the rows and sends each tap to a
 * screen chosen by the record's handleStatus.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavio.adapter.YinHuanZiChaAdapter;
import com.veltavio.nfc.R;
import com.veltavio.ws.WsGetRewardInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 企业隐患自查列表
 */
public class YinHuanZiChaActivity extends Activity {

	private TextView title;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only detects disk and network access on the main thread and logs it; penaltyLog writes a
		// log entry and does not crash the app.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		setContentView(R.layout.activity_yinhuanzicha);
		title = (TextView) findViewById(R.id.common_title);
		back = (ImageButton) findViewById(R.id.left_btn);
		title.setText("隐患自查");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes the decor view as root, so showList can find listview, noSmsData and tianjia
		// anywhere in this layout.
		showList(this, getWindow().getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 本单位的隐患自查记录（本界面与“隐患列表”页签共用）；root 中含 fragment_yinhuanliebiao 的视图（添加按钮、列表）
	 */
	public static void showList(final Activity activity, View root) {
		final ListView listView = (ListView) root.findViewById(R.id.listview);
		// noSmsData is displayed in place of the list while there is no adapter or the adapter is
		// empty, which includes the time before the query returns.
		listView.setEmptyView(root.findViewById(R.id.noSmsData));
		root.findViewById(R.id.tianjia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, YinHuanTianJiaActivity.class));
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// The unit name saved in the comUser preferences filters the query and is passed on to the
		// next screen as the dwmc extra.
		final String dwmc = activity.getSharedPreferences("comUser", Context.MODE_PRIVATE).getString("comUserName", "");
		final String url = activity.getString(R.string.zjgurl);
		// Single quotes in the unit name are doubled so the name stays inside the SQL string
		// literal; for example A'B becomes A''B. Style 120 of convert formats checkTime as
		// yyyy-mm-dd hh:mi:ss, which is 19 characters, hence varchar(19).
		String sql = " select id, childStatus, userName, convert(varchar(19), checkTime, 120) as checkTime, handleStatus from wkkHz"
				+ " where comName = '" + dwmc.replace("'", "''") + "' order by checkTime desc";
		new AsyncTask<String, Void, List<HashMap<String, String>>>() {
			@Override
			protected List<HashMap<String, String>> doInBackground(String... params) {
				// Runs on a background thread; params[0] is the SQL text passed to execute below.
				return WsGetRewardInfo.getReward(params[0], url);
			}

			@Override
			protected void onPostExecute(List<HashMap<String, String>> result) {
				// Back on the UI thread, so the ListView can be changed here; every resume builds
				// a new adapter and replaces the old one.
				final YinHuanZiChaAdapter adapter = new YinHuanZiChaAdapter(activity, result);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						HashMap<String, String> map = adapter.getItem(position);
						String status = map.get("handleStatus");
						Class<?> target;
						// 整改中 opens the rectification screen and 复查中 opens the re-check screen;
						// any other status, including a missing one, opens the detail screen.
						if ("整改中".equals(status)) {
							target = YinHuanZhengGaiActivity.class;
						} else if ("复查中".equals(status)) {
							target = YinHuanFuChaActivity.class;
						} else {
							target = YinHuanZiChaInFoActivity.class;
						}
						Intent intent = new Intent(activity, target);
						intent.putExtra("id", map.get("id"));
						intent.putExtra("dwmc", dwmc);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
			}
		}.execute(sql);
	}
}
