/*
 * Shows a paged, searchable list of law and regulation documents fetched from a web service, and
 * opens the one a user taps. getSql builds the query from the intent's name and type extras and
 * the shared page index. WsGetLaw1 runs that query, called from MyTask2 for the first page and
 * from the load-more handler for later pages, and the rows are kept in list and shown through
 * LawAdapter. Tapping a row either shows its HTML content in a popup WebView, or downloads the
 * attached Word or PDF file once and hands it to an external viewer. Without a network connection,
 * a dialog offers wireless settings or closes the screen.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.adapter.LawAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.HttpConnect;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.MyApplication;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.tools.TipsTool;
import com.veltavio.tools.Tools;
import com.veltavio.ws.WsGetLaw1;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Law1_Activity extends Activity {
	private ImageButton left_btn;
	private TextView common_title;
	private String url;
	private RefreshListView listView;
	/**
	 * Rows of the current listing. They are replaced by the first-page result, appended to by
	 * load-more, and read by the click handler.
	 */
	private List<HashMap<String, String>> list;
	/**
	 * Rows returned by the popup's content query; only the first row's "content" value is used.
	 */
	private List<HashMap<String, String>> list1;
	private TextView nodata;
	private String sql;
	private LawAdapter adapter;
	private MyApplication myApplication;

	/**
	 * Zero-based page number shared by getSql and the load-more task. It is advanced before a page
	 * is fetched and stepped back if that page comes back empty.
	 */
	private int index = 0;
	/**
	 * Page size, so each query asks for rows index*7+1 through index*7+7.
	 */
	private int VIEW_COUNT = 7;
	private String documentName;
	private String documentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law1);
		// The thread policy only logs disk or network access made on the main thread, while the VM
		// policy below kills the process when a SQLite object is leaked.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		setupView();
		addListener();
	}

	private void setupView() {
		common_title = (TextView) findViewById(R.id.common_title);
		common_title.setText("法律法规");
		left_btn = (ImageButton) findViewById(R.id.left_btn);
		listView = (RefreshListView) findViewById(R.id.law_list);
		nodata = (TextView) findViewById(R.id.noSmsData);
		url = getResources().getString(R.string.zjgurl);
		list = new ArrayList<HashMap<String, String>>();

		Intent intent = getIntent();
		documentName = intent.getStringExtra("name");
		documentType = intent.getStringExtra("type");
		// "全部类型" (all types) is turned into null, so getSql adds no type filter.
		if (documentType != null && documentType.equals("全部类型")) {
			documentType = null;
		}

		if (CheckNet.isConnect(this)) {
			// adapter is assigned after the task starts but before its onPostExecute can use it,
			// because that callback is posted to the main thread, which is still running onCreate.
			new MyTask2().execute(getSql());
			adapter = new LawAdapter(this, list);
			listView.setAdapter(adapter);
			listView.setEmptyView(nodata);
		} else {
			// With no connection no query runs. The positive button opens wireless settings and
			// keeps this screen; the negative button closes it.
			new AlertDialog.Builder(this)
					.setTitle("网络异常")
					.setMessage("网络连接失败,请确认网络连接")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(
											Settings.ACTION_WIRELESS_SETTINGS));
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							}).show();
		}
	}

	/**
	 * Numbers the rows by publish date, newest first, applies the optional type and name-substring
	 * filters with single quotes doubled, then keeps one page window; for example index 2 gives
	 * number between 15 and 21. documentName must be non-null because length() is called on it,
	 * and an empty name adds no filter.
	 */
	public String getSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("select  * from (select ROW_NUMBER() OVER(ORDER BY 发布日期 desc) AS number,* from 文件库 where 1=1 ");
		if (documentType != null) {
			// 转义单引号，防止SQL注入
			sb.append("and 文件类型='" + documentType.replace("'", "''") + "' ");
		}
		if (documentName.length() > 0) {
			sb.append(" and 文件名称 like '%" + documentName.replace("'", "''") + "%' ");
		}
		sb.append(")b where number between " + (index * VIEW_COUNT + 1)
				+ " and " + (index * VIEW_COUNT + VIEW_COUNT));

		return sb.toString();
	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 <= list.size()) {
					// Click positions are one higher than list indices, so position 1 reads
					// list.get(0).
					String lawId = list.get(arg2 - 1).get("lawId");
					String publicType = list.get(arg2 - 1).get("publicType");
					String documentForm = list.get(arg2 - 1).get(
							"documentForm");
					// Rows whose publicType is "网页" (web page) show their content in the popup,
					// rows with a non-empty documentForm are treated as attached files, and any
					// other row does nothing.
					if (publicType.equals("网页")) {
						// Clearing popupWindow makes showWindow build a new window and fetch this
						// row's content, instead of reopening the previous row's window.
						popupWindow = null;
						showWindow(arg1, lawId);
					} else if (documentForm != null
							&& !documentForm.equals("")) {
						String documentWay = list.get(arg2 - 1).get(
								"documentWay");
						// For documentWay "../files/a.pdf", fileName becomes "a.pdf" and url
						// becomes the docbase property (or its default) followed by
						// "/docs/files/a.pdf".
						String[] array = documentWay.split("/");
						String fileName = array[array.length - 1];// 文件名
						String url = documentWay.replace("../",
								System.getProperty("docbase", "http://203.0.113.10:10000") + "/docs/");// 下载路径（服务器地址可由系统属性 docbase 指定）
						String sdcard = "/mnt/sdcard/Download/zjg/";
						File fileCz = new File(sdcard);
						if (!fileCz.exists()) {
							fileCz.mkdirs();
						}
						String path = sdcard + fileName;// 完整路径
						File file = new File(path);
						// Files are cached under their bare file name, so an existing file with
						// that name is opened without downloading again.
						if (!file.exists()) {// 网络读取
							TipsTool.tishi(Law1_Activity.this, "正在拼命加载，请稍后....");
							new AsyncTask<Void, Void, Boolean>() {
								@Override
								protected Boolean doInBackground(Void... params) {
									HttpConnect httpConnect = new HttpConnect();
									byte[] data = httpConnect.open(url, null);
									// A false result means the download or the write failed, and
									// onPostExecute reports it as a failed download.
									return Tools.writeToSdcard(data,
											"/mnt/sdcard/Download/zjg/", fileName);
								}

								@Override
								protected void onPostExecute(Boolean flag) {
									TipsTool.close(Law1_Activity.this);
									if (flag) {
										// ".doc" or ".docx" opens through the Word intent; every
										// other form is opened as PDF.
										if (documentForm.equals(".doc")
												|| documentForm.equals(".docx")) {// word
											try {
												Intent it = getWordFileIntent(path);
												startActivity(it);
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(Law1_Activity.this,
														"请安装office软件！",
														Toast.LENGTH_LONG).show();
											}
										} else {// pdf
											try {
												Intent it = getPdfFileIntent(path);
												startActivity(it);
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(Law1_Activity.this,
														"请安装office软件！",
														Toast.LENGTH_LONG).show();
											}
										}
									} else {
										IsEmptyTool.warnMessage(Law1_Activity.this,
												"下载失败！请重新下载！");
									}
								}
							}.execute();
						} else {// 本地读取
							if (documentForm.equals(".doc")
									|| documentForm.equals(".docx")) {
								try {
									Intent it = getWordFileIntent(path);
									startActivity(it);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(Law1_Activity.this,
											"请安装office软件！", Toast.LENGTH_LONG)
											.show();
								}
							} else {
								try {
									Intent it = getPdfFileIntent(path);
									startActivity(it);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(Law1_Activity.this,
											"请安装office软件！", Toast.LENGTH_LONG)
											.show();
								}
							}
						}
					}
				}

			}
		});
		// listview的下拉刷新，上拉加载更多
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh does not query again. It waits two seconds and redraws the rows
				// already held.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(2000);
						return null;
					}

					@Override
					protected void onPostExecute(Void params) {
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
						// 翻到下一页
						index++;
						return WsGetLaw1
								.WsGetLaw1(getSql(), url);
					}

					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						// 本页未取到数据（服务失败或已无更多）时退回页码，下次重新加载这一页
						if (list03 == null || list03.size() == 0) {
							// For example, index goes from 1 to 2, page 2 comes back empty, and
							// index returns to 1, so the next load-more asks for page 2 again.
							index--;
						} else {
							int num=list03.size();
							for (int i=0;i<num;i++) {
								list.add(list03.get(i));
							}
						}
						// The refresh indicator is finished in both cases, so an empty or failed
						// page still ends the loading state.
						adapter.notifyDataSetChanged();
						listView.onRefreshFinish();
					}

				}.execute();
			}
		});

		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Law1_Activity.this.onBackPressed();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	/**
	 * 打开Pdf文件
	 */
	public Intent getPdfFileIntent(String param) {
		// Builds a VIEW intent for a local file Uri with the PDF type and a new-task flag. It
		// returns null if construction throws; the caller then fails in startActivity and its
		// catch shows the toast.
		Intent intent = null;
		try {
			intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(new File(param));
			intent.setDataAndType(uri, "application/pdf");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * 打开word文件
	 */
	public Intent getWordFileIntent(String param) {
		// Same as getPdfFileIntent but with the Word MIME type; callers use it for ".doc" and
		// ".docx" files.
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

	private PopupWindow popupWindow;
	private View view;
	private WebView law_webview;

	/**
	 * The popup spans the full screen width and four fifths of the height, using integer division;
	 * a height of 1920 gives 1920/5*4 = 1536. The content query runs only when a new window is
	 * built.
	 */
	private void showWindow(View parent, String lawId) {
		// 获取屏幕宽高
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int popupWidth = wm.getDefaultDisplay().getWidth();
		int popupHeight = wm.getDefaultDisplay().getHeight() / 5 * 4;
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.law_content, null);
			popupWindow = new PopupWindow(view, popupWidth, popupHeight);
			String sql = "select  发布内容  from  文件库 where  id= '" + lawId.replace("'", "''")
					+ "'";
			// 获取控件
			law_webview = (WebView) view.findViewById(R.id.law_webview);
			WebSettings mWebSettings = law_webview.getSettings();
			mWebSettings.setJavaScriptEnabled(true);
			mWebSettings.setSupportZoom(true);
			new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
				@Override
				protected List<HashMap<String, String>> doInBackground(Void... params) {
					return WsGetLaw1.WsGetLaw1(sql, url);
				}

				@Override
				protected void onPostExecute(List<HashMap<String, String>> result) {
					list1 = result;
					// 获取要展示的内容（未取到时为空）
					String lawContent = list1.size() > 0 ? list1.get(0).get("content") : "";
					law_webview.loadDataWithBaseURL(null, lawContent, "text/html",
							"utf-8", "");
				}
			}.execute();
		}
		// 设置类型
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置位置
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 150);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key plays the same right-slide transition as the title-bar back button, and the
		// event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Loads the first page: onPreExecute shows the loading tip, doInBackground runs the query
	 * passed to execute, and onPostExecute hands the rows to the adapter.
	 */
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			list = result;
			// Both branches pass the result to the adapter and close the loading tip; only a null
			// or empty result adds the "无数据" (no data) warning.
			if (list != null && list.size() > 0) {
				adapter.changeData(result);// 给适配器传递数据集合
				adapter.notifyDataSetChanged();// 给适配器分配完数据集合后必须通知适配器刷新页面数据
				TipsTool.close(Law1_Activity.this);
			} else {
				adapter.changeData(result);// 给适配器传递数据集合
				adapter.notifyDataSetChanged();// 给适配器分配完数据集合后必须通知适配器刷新页面数据
				TipsTool.close(Law1_Activity.this);
				IsEmptyTool.warnMessage(Law1_Activity.this,
						"无数据！");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			TipsTool.tishi(Law1_Activity.this, "正在拼命加载，请稍后....");

		}

		@Override
		protected List<HashMap<String, String>> doInBackground(
				String... params) {
			return WsGetLaw1.WsGetLaw1(params[0],
					url);
		}

	}

}
