/*
 * Records inspection problems for one check, identified by the "id" intent extra, and lists that
 * check's existing records page by page from a remote database reached through web-service
 * helpers. onCreate builds the first page query with getSql and loads it with MyTask2 into
 * problemList, which SuiShouPaiProblemAdapter displays; pulling to load more advances index and
 * appends the next page. Save builds an INSERT into DangerCheckRecord from the typed text and the
 * selected check result, then reloads page one. onActivityResult downsamples and recompresses a
 * photo named after the request code, uploads it base64-encoded, records it in DangerImg, then
 * empties the local photo folder.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.adapter.SuiShouPaiProblemAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.Base64Encoder;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.ws.WebServiceZfjcUplod;
import com.veltavio.ws.WsGetEnforceProblem;
import com.veltavio.ws.Ws_Data_Save;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProblemDengJiActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText etproblem;
	private RefreshListView listview;
	private Button saveButton;
	private ImageButton back;
	private TextView common_title;
	private Spinner spYinhuandengji;
	private Spinner spPaichajieguo;
	private List list1;
	private List paichajieguoList;
	private ArrayAdapter<String> adapter1;
	private ArrayAdapter<String> paichajieguoAdapter;
	private SuiShouPaiProblemAdapter adapter;
	private String problem;
	/**
	 * Check id from the launching intent; it filters the list query and is stored as checkid on
	 * each inserted record.
	 */
	private String id = null;
	/**
	 * Set only by PaichajieguoSelectedListener and written verbatim into the dangertype1 column on
	 * save.
	 */
	private String paichajieguo = null;
	private String yinhuandengji = null;
	private LinearLayout ll_yhdj;
	/**
	 * Service endpoint read from a string resource and passed to every web-service call in this
	 * class.
	 */
	String url;
	private List<HashMap<String, String>> problemList = new ArrayList<HashMap<String, String>>();
	String sql;
	/**
	 * Zero-based page number; getSql turns it into a row range, and the load-more and save paths
	 * adjust it.
	 */
	private int index = 0;// 翻页索引
	private int VIEW_COUNT = 10;// 每次记载的视图个数

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_deng_ji);
		// The thread policy only logs disk and network access on the main thread, while the VM
		// policy kills the process if a SQLite object is leaked.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		setView();
		common_title.setText("检查问题登记");
		initPaichajieguoSpinner();
		// id must be read before getSql, because the query embeds it as the checkid filter.
		id = getIntent().getStringExtra("id");
		sql = getSql();
		// The task's result is delivered on the main thread after onCreate returns, so the adapter
		// created just below already exists when onPostExecute uses it.
		new MyTask2().execute(sql);
		adapter = new SuiShouPaiProblemAdapter(ProblemDengJiActivity.this, problemList);
		listview.setAdapter(adapter);
		saveButton.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		this.listviewRefresh();
		addListen();
	}

	private void setView() {
		spYinhuandengji = (Spinner) findViewById(R.id.sp_yhdj);
		spPaichajieguo = (Spinner) findViewById(R.id.sp_type2);
		etproblem = (EditText) findViewById(R.id.etproblem);
		listview = (RefreshListView) findViewById(R.id.problemdengji_listview);
		url = this.getResources().getString(R.string.zjgurl);
		saveButton = (Button) findViewById(R.id.btn_save);
		back = (ImageButton) findViewById(R.id.left_btn);
		common_title = (TextView) findViewById(R.id.common_title);
		ll_yhdj=(LinearLayout)findViewById(R.id.ll_yhdj);
		// The hidden-level section is hidden and its spinner never gets an adapter, so
		// yinhuandengji stays null until onClick turns it into an empty string.
		ll_yhdj.setVisibility(View.GONE);
	}
	
	private void addListen() {
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {	
				ProblemDengJiActivity.this.onBackPressed();
				ProblemDengJiActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});	
	}

	// 检查结果
	private void initPaichajieguoSpinner() {
		paichajieguoList = new ArrayList<String>();
		paichajieguoList.add("一般隐患");
		paichajieguoList.add("报告需核查隐患");
		paichajieguoList.add("未排查出隐患");
		paichajieguoAdapter = new ArrayAdapter<String>(ProblemDengJiActivity.this, R.layout.simple_spinner_item, paichajieguoList);
		paichajieguoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPaichajieguo.setAdapter(paichajieguoAdapter);
		spPaichajieguo.setOnItemSelectedListener(new PaichajieguoSelectedListener());
	}

	private void listviewRefresh() {
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-down refresh only waits two seconds and redraws the current data; it does
				// not query the server again.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(2000);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
				}.execute();
			}
			@Override
			public void onLoadMoring() {
				new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);
						// index is advanced before getSql so the query asks for the next page, for
						// example index 0 becomes 1 and rows 11 to 20 are requested; an empty or
						// null reply steps it back so the next pull retries the same page.
						index++;
						return WsGetEnforceProblem.getEnforce(getSql(), url);
					}
					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						if (list03 == null || list03.size() == 0) {
							index--;
						} else {
							int num = list03.size();
							for (int i = 0; i < num; i++) {
								problemList.add(list03.get(i));
							}
						}
						adapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
				}.execute();
			}
		});

	}

	private String getSql() {
		StringBuilder sb = new StringBuilder();
		// Rows are numbered by descending id and a page is the range index*VIEW_COUNT+1 to
		// index*VIEW_COUNT+VIEW_COUNT, so index 2 with a page size of 10 selects rows 21 to 30.
		sb.append(" select*from(select  ROW_NUMBER() OVER (order by id  DESC) as number,id,"
				+ "record from DangerCheckRecord  where checkid ='").append(id == null ? null : id.replace("'", "''")).append("'").append(")b  ").append("  where   number   between  ")
				.append(index * VIEW_COUNT + 1).append("  and  ");
		sb.append(index * VIEW_COUNT + VIEW_COUNT);
		return sb.toString();
	}

	// 插入检查问题记录
	@Override
	public void onClick(View v) {
		boolean flag = CheckNet.isConnect(this);
		if (flag) {
			problem = etproblem.getText().toString();
			if (TextUtils.isEmpty(problem)) {
				etproblem.setError("存在的问题不能为空！");
			} else {
				if (yinhuandengji == null || yinhuandengji.equals("")) {
					yinhuandengji = "";
				}
				if (id != null && !id.equals("")) {
					StringBuilder sb = new StringBuilder();
					// The values go in as record, dangertype1 and dangertype, checkid, suishoupai:
					// the problem text with quotes doubled, the spinner choice, the fixed "0", the
					// escaped check id and the fixed "True".
					sb.append("insert into DangerCheckRecord( record,dangertype1 ,dangertype,checkid,suishoupai ) values('").append(problem.replace("'", "''"))
							.append("','").append(paichajieguo).append("','").append("0").append("','").append(id.replace("'", "''")).append("','").append("True")
							.append("')");
					// The button stays disabled until the request completes, which blocks
					// duplicate inserts from repeated taps; both outcomes re-enable it.
					saveButton.setEnabled(false);
					final String insert = sb.toString();
					new AsyncTask<Void, Void, Integer>() {
						@Override
						protected Integer doInBackground(Void... params) {
							int num = 0;
							try {
								// The service reply is treated as an affected-row count; a
								// non-numeric reply leaves num at 0, which onPostExecute reports
								// as a failed save.
								num = Integer.parseInt(Ws_Data_Save.getNumber(insert, url));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							return num;
						}

						@Override
						protected void onPostExecute(Integer num) {
							if (num < 1) {
								IsEmptyTool.warnMessage(ProblemDengJiActivity.this, "保存失败！");
								saveButton.setEnabled(true);
							} else {
								IsEmptyTool.warnMessage(ProblemDengJiActivity.this, "保存成功！");
								etproblem.setText(null);
								saveButton.setEnabled(true);
								// sql was built in onCreate while index was 0, so rerunning it
								// reloads the first page, and that page includes the newest record
								// because of the descending order.
								index = 0;// 重新加载第一页
								new MyTask2().execute(sql);
							}
						}
					}.execute();
				}
			}

		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(ProblemDengJiActivity.this, EnforceProblemInfoActivity.class);
		// Data rows are read at position - 1, so list positions run one ahead of indexes into
		// problemList.
		intent.putExtra("enfroceId", problemList.get(position - 1).get("id"));
		intent.putExtra("enforce_problem", problemList.get(position - 1).get("Problem"));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			String photoname = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// The photo file is named after the request code, and the same number is later
				// stored as checkid in DangerImg.
				String filename = Environment.getExternalStorageDirectory() + "/suishoupai/" + requestCode + ".jpeg";
				ByteArrayOutputStream by = getimage(filename);
				if (by == null) {
					Toast.makeText(ProblemDengJiActivity.this, "拍照失败，请重新拍照！", Toast.LENGTH_LONG).show();
					return;
				}

				byte[] stream = by.toByteArray();// 把压缩后的数据存放到baos中
				Base64Encoder bas = new Base64Encoder();// 转字符串 发送
				String binary = bas.GetEncoded(stream);
				// The server-side name is built from a prefix and the current timestamp, and the
				// same name is used in the stored image path.
				photoname = "±" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
				final String name = photoname;
				new AsyncTask<Void, Void, Integer>() {
					@Override
					protected Integer doInBackground(Void... params) {
						int num = 0;
						String result = WebServiceZfjcUplod.upImage(binary, name, url);
						if (result != null && result.equals("true")) {
							StringBuilder sb = new StringBuilder();
							sb.append("insert into DangerImg (checkid,img) values('").append(requestCode).append("','../File/ssp/").append(name)
									.append("')");
							try {
								num = Integer.parseInt(Ws_Data_Save.getNumber(sb.toString(), url));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							// Local files are removed only after the upload returns "true", and
							// every file in the folder is deleted, not just the uploaded one.
							File directory = new File(Environment.getExternalStorageDirectory() + "/suishoupai/");
							File[] filelist = directory.listFiles();
							if (filelist.length > 0) {
								for (File files : filelist) {
									files.delete();
								}
							}

						}
						return num;
					}

					@Override
					protected void onPostExecute(Integer num) {
						// Only a successful insert is reported; a failed upload or insert ends
						// without a message.
						if (num > 0) {
							IsEmptyTool.warnMessage(ProblemDengJiActivity.this, "保存成功！");
						}
					}
				}.execute();
			} else {
				Toast.makeText(ProblemDengJiActivity.this, "手机无SD卡无法存储", Toast.LENGTH_LONG).show();
			}
		}
	}

	// 压缩图片
	private ByteArrayOutputStream compressImage(Bitmap image) {
		// The first pass at quality 100 fixes the starting size; while the output is over 100 KB
		// the loop re-encodes at the current quality and then lowers it by 10, so the passes run
		// at 100, 90, 80 and so on.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		return baos;
	}

	// 获得需要上传的照片
	private ByteArrayOutputStream getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// This first decode fills only outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// Example: a 1920x1080 landscape image gives be = (int)(1920/480) = 4, and a 1080x1920
		// portrait gives (int)(1920/800) = 2; a square image matches neither branch and keeps be =
		// 1.
		int be = 1;// be 确定图片从很高的像素向下采样
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 创建成图
		if (bitmap == null) {// 图片无法读取
			return null;
		}
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // After the custom back handling, the event is still passed to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	ProblemDengJiActivity.this.onBackPressed();
	    	ProblemDengJiActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	    }
		return super.onKeyDown(keyCode, event);
	}

	class PaichajieguoSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			paichajieguo = paichajieguoAdapter.getItem(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// When the spinner reports no selection, the first option text is used as the default
			// value.
			paichajieguo = "一般隐患";
		}
	}

	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {
		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);

			// The field is replaced by the new result list, so later load-more appends go into the
			// same list the adapter was just given through changeData.
			problemList = result;
			if (problemList != null && problemList.size() > 0) {
				adapter.changeData(problemList);
				adapter.notifyDataSetChanged();
			} else {
				adapter.changeData(problemList);
				adapter.notifyDataSetChanged();
				IsEmptyTool.warnMessage(ProblemDengJiActivity.this, "无数据或网络异常！");

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// params[0] is the full SQL text; the helper runs it against url and returns one map
			// per row.
			return WsGetEnforceProblem.getEnforce(params[0], url);
		}
	}
}
