/*
 * Shows a paged list of accident cases that match the name, type, region and date passed in the
 * launching intent, and opens a case's attachment as a Word document. On creation the filters are
 * read from the intent and the first 20 rows are fetched in the background through WsGetAccident,
 * using the SQL text built by getSql. The result replaces the adapter's data. Loading more shifts
 * the shared rowStart/rowEnd window by 20 and appends the new rows to list. Tapping a row
 * downloads its attachment to the download folder once, then hands the file to a viewer app.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.adapter.AccidentAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.HttpConnect;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.tools.TipsTool;
import com.veltavio.tools.Tools;
import com.veltavio.ws.WsGetAccident;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccidentActivity extends Activity {
	private RefreshListView listView;
	private AccidentAdapter adapter;
	private ImageButton back;
	private TextView title;
	private String url;
	private TextView nodata;
	/**
	 * MyTask2 replaces this reference with the fetched rows and passes them to adapter.changeData;
	 * item clicks and load-more then read and append to that replaced list.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	/**
	 * One-based inclusive row window for the ROW_NUMBER paging in getSql; each load-more moves
	 * both ends by 20, so 1–20 becomes 21–40.
	 */
	int rowStart = 1;
	int rowEnd = 20;
	private String name;
	private String leixing;
	private String diqu;
	private String date;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accident);
		setView();
		addListen();
	}

	// 获取页面控件
	private void setView() {
		title = (TextView) findViewById(R.id.common_title);
		title.setText("事故案例");
		back = (ImageButton) findViewById(R.id.left_btn);
		listView = (RefreshListView) findViewById(R.id.accident_listview1);
		nodata = (TextView)findViewById(R.id.noSmsData);
		url = getString(R.string.zjgurl);

		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		leixing = intent.getStringExtra("leixing");
		// The catch-all spinner choices arrive as real strings; setting them to null makes getSql
		// leave out that filter, and the same is done for the region below.
		if (leixing != null) {
			if (leixing.equals("全部类型")) {
				leixing = null;
			}
		}
		diqu = intent.getStringExtra("diqu");
		if (diqu != null) {
			if (diqu.equals("全部地区")) {
				diqu = null;
			}
		}
		date = intent.getStringExtra("date");
		// The first page is requested before the adapter exists; this works because onPostExecute
		// runs later on the main thread, after setView has assigned adapter.
		new MyTask2().execute(getSql());
		adapter = new AccidentAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setEmptyView(nodata);
	}

	
	/**
	 * Builds the query text sent to the service: rows of 事故案例 numbered by ascending id, narrowed
	 * by each non-empty filter, then cut to the rowStart..rowEnd window. The name is a substring
	 * match and the other filters are exact matches. It reads the fields at call time, so rowStart
	 * and rowEnd must be updated before it is called.
	 */
	private String getSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("  select  * from ( select  ROW_NUMBER() OVER (order by id ASC ) as number "
				+ ",事故名称,id,事故类型,发生时间,事故地区,附件路径  from 事故案例 "
				+ "  where 1=1");
		if (name != null && !name.equals("")) {
			sb.append("    and 事故名称  like   '%" + escapeSql(name) + "%'");
		}
		if (leixing != null && !leixing.equals("")) {
			sb.append("  and   事故类型 = '" + escapeSql(leixing) + "'");
		}
		if (diqu != null && !diqu.equals("")) {
			sb.append("  and   事故地区 = '" + escapeSql(diqu) + "'");
		}
		if (date != null && !date.equals("")) {
			sb.append("  and   发生时间 = '" + escapeSql(date) + "'  ");
		}
		sb.append(") b where number between  " + rowStart + "and " + rowEnd);
		return sb.toString();
	}

	// 转义单引号，防止用户输入破坏SQL字符串
	private static String escapeSql(String value) {
		return value.replace("'", "''");
	}

	private void addListen() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List view positions run one ahead of list indices, so position p reads
				// list.get(p - 1); a position beyond the list size is ignored.
				if (position > list.size()) {
					return;
				}
				// A row without an attachment path shows a toast and is not opened.
				String documentWay = list.get(position - 1).get("lujing");
				if (documentWay == null || documentWay.equals("")) {
					Toast.makeText(AccidentActivity.this, "缺少源文件，无法打开！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The local file name is the last path segment, so /a/b/case.doc gives case.doc.
				String fileName = documentWay.substring(documentWay
						.lastIndexOf("/") + 1, documentWay.length());

				// 附件服务器地址可由系统属性 docbase 指定（默认 http://203.0.113.10:10000）
				String url = System.getProperty("docbase", "http://203.0.113.10:10000") + documentWay;

				// Downloads are cached here by file name, so a file already present is opened
				// directly without another request; two attachments with the same file name share
				// one local file.
				String sdcard = "/mnt/sdcard/Download/zjg/";
				File fileCz = new File(sdcard);
				if (!fileCz.exists()) {
					fileCz.mkdirs();
				}
				final String path = sdcard + fileName;
				File file = new File(path);
				if (!file.exists()) {
					TipsTool
							.tishi(AccidentActivity.this, "正在拼命加载，请稍后....");
					// The download runs off the main thread, and the tip shown before it is closed
					// in onPostExecute whatever the outcome.
					new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							return Tools
									.writeToSdcard(new HttpConnect().open(url, null),
											"/mnt/sdcard/Download/zjg/", fileName);
						}

						@Override
						protected void onPostExecute(Boolean flag) {
							TipsTool.close(AccidentActivity.this);
							if (flag) {
								try {
									// If no installed app handles the intent, startActivity throws
									// and the user is told to install an office app.
									Intent intent = getWordFileIntent(path);
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(AccidentActivity.this, "请安装office软件！",
											Toast.LENGTH_LONG).show();

								}
							} else {
								IsEmptyTool.warnMessage(AccidentActivity.this,
										"下载失败！请重新下载！");
							}
						}

					}.execute();

				} else {
					try {
						Intent intent = getWordFileIntent(path);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(AccidentActivity.this, "请安装office软件！",
								Toast.LENGTH_LONG).show();
					}
				}

			}

		});
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Pull-to-refresh only waits 2 seconds and redraws the current rows; it does not
				// query the service.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(2000);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
						listView.onRefreshFinish();
					}

				}.execute();
			}

			@Override
			public void onLoadMoring() {
				new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);
						// The window is advanced before getSql reads it, so this request asks for
						// the next 20 rows.
						rowStart = rowStart + 20;
						rowEnd = rowEnd + 20;
						return WsGetAccident
								.getAccidents(getSql(), url);
					}

					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						// 本页未取到数据（服务失败或已无更多）时退回页码，下次重新加载这一页
						if (list03 == null || list03.size() == 0) {
							rowStart = rowStart - 20;
							rowEnd = rowEnd - 20;
						} else {
							int num = list03.size();
							for (int i = 0; i < num; i++) {
								list.add(list03.get(i));
							}
						}
						// onRefreshFinish runs on both branches so the list view leaves its
						// loading state even when nothing was added.
						adapter.notifyDataSetChanged();
						listView.onRefreshFinish();
					}

				}.execute();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				AccidentActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	// Android获取一个用于打开WORD文件的intent
	public Intent getWordFileIntent(String param) {

		// Builds a VIEW intent for the local path typed as application/msword, so only apps
		// registered for that MIME type are offered. NEW_TASK lets it start as a new task. It
		// returns null only if something in the try block throws.
		Intent intent = null;
		try {
			intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(new File(param));
			intent.setDataAndType(uri, "application/msword");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * Targets one viewer component by package and class name; returns true only when the file
	 * exists and startActivity did not throw ActivityNotFoundException.
	 */
	boolean openFile(String filePath) {
		boolean bRet = false;

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setClassName("cn.wps.moffice",
				" cn.wps.moffice.documentmanager.PreStartActivity2");

		File file = new File(filePath);
		if (null != file && file.exists()) {
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			try {
				startActivity(intent);
				bRet = true;
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		return bRet;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs back navigation with the slide-out animation, and the event is then
		// still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			AccidentActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the first page in the background with getSql, then on the main thread swaps the
	 * result into list and the adapter.
	 */
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			list = result;

			// Connectivity is checked only after the request finishes; without a connection the
			// adapter is not updated and only a toast appears.
			if (!CheckNet.isConnect(AccidentActivity.this)) {
				Toast
						.makeText(AccidentActivity.this, "无网络服务",
								Toast.LENGTH_SHORT).show();
			} else {
				if (list != null && list.size() > 0) {
					adapter.changeData(list);
					adapter.notifyDataSetChanged();
				} else {
					// A null or empty result still reaches the adapter, so the empty view can
					// show, followed by a warning.
					adapter.changeData(list);
					adapter.notifyDataSetChanged();
					IsEmptyTool
							.warnMessage(AccidentActivity.this, "无数据或网络异常！");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			return WsGetAccident.getAccidents(
					getSql(), url);
		}

	}

}
