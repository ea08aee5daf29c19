/*
 * Lets a user take photos into a fixed folder on external storage, browse them in a list, and
 * submit a report that is stored through a web service together with chosen photos. Saving is a
 * chain of background tasks: an SQL insert of the report row, a query for the newest row id sent
 * under this device's IMEI, then MyTask3. MyTask3 compresses, Base64-encodes and uploads each file
 * named in the shared MyList.mylist and links it to that id. The photo list is rebuilt from the
 * folder in onRestart, so shots taken in the camera app appear on return, and leaving the screen
 * clears MyList.mylist.
 */
package com.veltavio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.adapter.ImageAdapter;
import com.veltavio.entity.MyList;
import com.veltavio.nfc.R;
import com.veltavio.tools.Base64Encoder;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WebServiceZfjcUplod;
import com.veltavio.ws.WsGetYiBanProblem;
import com.veltavio.ws.Ws_Data_Save;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The web service address, report time and IMEI are read once in setupView and reused by every
 * save made from this screen.
 */
public class YiBanSuiShouPaiActivity extends Activity {

	private TextView title; // 标题
	private Button paizhao; // 拍照
	private Button jilu; // 历史拍照记录
	private EditText jbDate; // 举报时间
	private EditText jbDuiXiang; // 举报对象
	private EditText jbContent; // 举报内容
	private EditText jbRen; // 举报人
	private EditText jbPhone; // 举报电话
	private Button save; // 保存
	private ImageButton back; // 返回
	private String url; // ws地址
	private TipsTool tip; // 提示框
	private TipsTool tip1; // 提示框
	private ListView listview; // 图片展示
	/**
	 * Each entry holds one key, image_name, with the bare file name; full paths are rebuilt from
	 * the photo folder wherever a file is opened.
	 */
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>(); // 图片放在list中
	private ImageAdapter adapter;
	/**
	 * Formatted once when the view is set up, so every report sent from this screen carries the
	 * time it was opened, not the time of saving.
	 */
	private String date; // 实时时间
	private String name; // 举报人名字
	private String ren; // 举报人名字
	private String phone; // 举报人电话
	private String duixiang; // 举报对象
	private String content; // 举报内容
	/**
	 * Sent with each report and then used again to find that report's id, so the lookup depends on
	 * this value matching what was inserted.
	 */
	private String imei; // 手机串号
	private Context context;
	/**
	 * Id of the last saved report, set only after the id lookup returns a row and passed to
	 * MyTask3 as the owner of the uploaded images.
	 */
	private String Problemid;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ybssp);
		// The thread policy only logs disk and network use on the main thread, while the VM policy
		// ends the process if a leaked SQLite object is found.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build();
		StrictMode.setVmPolicy(vmPolicy);
		setupView();
		addListener();
	}

	private void setupView() {
		title = (TextView) findViewById(R.id.common_title);
		paizhao = (Button) findViewById(R.id.paizhao);
		jilu = (Button) findViewById(R.id.jilu);
		jbDate = (EditText) findViewById(R.id.jbshijian);
		jbDuiXiang = (EditText) findViewById(R.id.jbduixiang);
		jbContent = (EditText) findViewById(R.id.jbContent);
		jbRen = (EditText) findViewById(R.id.jbren);
		jbPhone = (EditText) findViewById(R.id.jbphone);
		save = (Button) findViewById(R.id.save_btn);
		back = (ImageButton) findViewById(R.id.left_btn);
		listview = (ListView) findViewById(R.id.yibanyonghulistview);
		title.setText("隐患随手拍系统");
		tip = new TipsTool(YiBanSuiShouPaiActivity.this);
		tip1 = new TipsTool(YiBanSuiShouPaiActivity.this);
		url = getResources().getString(R.string.zjgurl);
		Date d1 = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date = sdf.format(d1);
		TelephonyManager tm = (TelephonyManager) this.getWindow().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		System.out.println("手机串号" + imei);
		jbDate.setText(date);
	}

	private void addListener() {
		// The list must be loaded before the adapter is built, because the click handler below
		// reads this same list by position.
		list = getdata();
		adapter = new ImageAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				File f = new File(
						Environment.getExternalStorageDirectory()
								+ "/suishoupai/photo/"
								+ list.get(position).get("image_name"));
				if (f.exists()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(f), "image/*");
					startActivity(intent);
				} else {
					// An entry can name a file already deleted after upload, since the list is
					// only reread from the folder in onRestart.
					Toast.makeText(YiBanSuiShouPaiActivity.this, "文件不存在",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				YiBanSuiShouPaiActivity.this.onBackPressed();
				// The shared selection is emptied so the next visit starts with no photos chosen.
				MyList.mylist.clear();
				YiBanSuiShouPaiActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		paizhao.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyyMMdd_HHmmss");
				// Names follow the capture time to the second, pattern yyyyMMdd_HHmmss plus .jpeg,
				// which is also the name later uploaded and linked to the report.
				String fileName = dateFormat.format(new Date()) + ".jpeg";
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File file = new File(
							Environment.getExternalStorageDirectory()
									+ "/suishoupai/photo/");
					// mkdirs creates the whole path, including the parent folder, on first use.
					if (!file.exists()) {
						file.mkdirs();
					}
					String fileLocation = Environment
							.getExternalStorageDirectory()
							+ "/suishoupai/photo/"
							+ fileName;
					Uri imageUri = Uri.fromFile(new File(fileLocation));
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					// The camera is started without a result callback; the new file is only picked
					// up when onRestart rereads the folder.
					startActivity(i);
				} else {
					Toast.makeText(YiBanSuiShouPaiActivity.this, "SD卡无法存储",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		jilu.setOnClickListener(new OnClickListener() { // 历史记录

					@Override
					public void onClick(View v) {
						// This activity stays in the back stack, so returning from the record
						// screen goes through onRestart and refreshes the photos.
						Intent intent = new Intent(
								YiBanSuiShouPaiActivity.this,
								SuiShouPaiJiLuActivity.class);
						YiBanSuiShouPaiActivity.this.startActivity(intent);
						YiBanSuiShouPaiActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				});

		save.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				boolean isNet = CheckNet
						.isConnect(YiBanSuiShouPaiActivity.this);
				if (isNet) {
					// A blank reporter name is replaced by a fixed anonymous label and a blank
					// phone is sent as empty, while object and content are required: if either is
					// empty an error is set on that field and nothing is sent.
					name = jbRen.getText().toString();
					if (name == null || name.equals("")) {
						name = "匿名";
					}
					phone = jbPhone.getText().toString();
					if (phone == null || phone.equals("")) {
						phone = "";
					}
					duixiang = jbDuiXiang.getText().toString();
					if (duixiang == null || duixiang.equals("")) {
						jbDuiXiang.setError("举报对象不能为空");
					} else {
						content = jbContent.getText().toString();
						if (content == null || content.equals("")) {
							jbContent.setError("举报内容不能为空");
						} else {
							// 用户输入中的单引号需转义后再拼入SQL
							StringBuilder str3 = new StringBuilder();
							// Values are positional: name, phone, fixed style label, date, object,
							// five empty strings, IMEI, "1", the fixed code 320582002, then
							// content, matching the fourteen columns in order; a new column needs
							// its value at the same position.
							str3.append("insert into  hid_record ( REPORT_MAN,REPORT_PHONE ,REPORT_STYLE,REPORT_DATE,RECT_RESUNT_NAME,RECT_RESUNIT,SECURITY_RESPERSON,SR_PHONE,INVEST_AREA,HID_SITE,IMEI,HID_SOURCE,TRUNDEPT,HID_DISC) values('");
							str3.append(name.replace("'", "''")).append("','").append(phone.replace("'", "''"))
									.append("','").append("随手拍").append("','");
							str3.append(date).append("','").append(duixiang.replace("'", "''"))
									.append("','").append("").append("','")
									.append("").append("','").append("")
									.append("','").append("").append("','")
									.append("").append("','").append(imei)
									.append("','").append("1")
									.append("','").append("320582002")
									.append("','").append(content.replace("'", "''")).append("')");
							String sql = str3.toString();
							// The network call runs in doInBackground; the reply is handled and
							// the UI updated in onPostExecute on the main thread.
							new AsyncTask<String, Void, String>() {
								@Override
								protected String doInBackground(String... params) {
									return Ws_Data_Save.getNumber(params[0], url);
								}

								@Override
								protected void onPostExecute(String number) {
									// The service reply is parsed as an integer; any value below 1
									// is reported as a failed upload and the form is left as it
									// is.
									int num = Integer.parseInt(number);
									if (num < 1) {
										Toast.makeText(YiBanSuiShouPaiActivity.this,
												"数据上传失败，请检查网络状况",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(YiBanSuiShouPaiActivity.this,
												"数据上传成功", Toast.LENGTH_SHORT).show();
										// Only the four input fields are cleared; the report date
										// keeps the value set when the screen opened.
										jbDuiXiang.setText(null);
										jbContent.setText(null);
										jbRen.setText(null);
										jbPhone.setText(null);

										// The newest row with this IMEI is taken as the one just
										// inserted, since the insert reply is not used as the id.
										String ss = "  select top 1 id from hid_record   where   IMEI  ='"
												+ imei + "' order by id desc";

										new AsyncTask<String, Void, List<HashMap<String, String>>>() {
											@Override
											protected List<HashMap<String, String>> doInBackground(String... params) {
												return WsGetYiBanProblem.getYiBanProblem(params[0], url);
											}

											@Override
											protected void onPostExecute(List<HashMap<String, String>> list01) {
												// An empty result leaves Problemid unchanged and no
												// images are sent.
												if (list01.size() > 0) {
													Problemid = list01.get(0).get("id");
													new MyTask3().execute(Problemid); // 图片上传
												} else {
													IsEmptyTool.warnMessage(YiBanSuiShouPaiActivity.this, "图片上传失败");
												}
											}
										}.execute(ss);
									}
								}
							}.execute(sql);
						}
					}
				} else {
					Toast.makeText(YiBanSuiShouPaiActivity.this, "无网络连接",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Lists every file in the photo folder in the order listFiles returns. Unmounted storage gives
	 * an empty list; a missing folder makes listFiles return null, and the resulting exception is
	 * caught, so that also gives an empty list.
	 */
	private List<HashMap<String, Object>> getdata() // 读取sd卡内指定路径图片
	{
		List<HashMap<String, Object>> list01 = new ArrayList<HashMap<String, Object>>();
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		try {
			if (sdCardExist) // 判断是否存在sd卡
			{
				File sdPath = new File(Environment.getExternalStorageDirectory()
						+ "/suishoupai/photo/");
				int num = sdPath.listFiles().length;
				if (num > 0) {
					File[] files = sdPath.listFiles();
					for (File file : files) {
						HashMap<String, Object> map = new HashMap<String, Object>();

						map.put("image_name", file.getName());
						list01.add(map);
					}
				}
			}
		} catch (Exception e) {

		}
		return list01;
	}

	/**
	 * Re-encodes at falling JPEG quality while the output is over 100 KB in whole kilobytes, so
	 * anything under 101 KB passes. Example: 350 KB at quality 100 is reset and re-encoded at 100,
	 * then 90, 80 and so on; the reset keeps only the last encoding in the buffer.
	 */
	private ByteArrayOutputStream compressImage(Bitmap image) // 图片压缩（质量压缩）
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		return baos;
	}

	/**
	 * The first decode reads only the size; the sample size is the whole-number ratio of the
	 * longer side to its limit. Example: 3264x2448 gives 3264/480 = 6.8, truncated to 6; 2448x3264
	 * gives 3264/800 = 4. Square images and those within the limits keep 1.
	 */
	private ByteArrayOutputStream getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap1);// 压缩好比例大小后再进行质量压缩

	}

	/**
	 * Returns a status word that onPostExecute turns into a message: "true" and "no" go on to the
	 * record screen, "notAll" and "false" stay here. Every branch cancels the progress prompt
	 * opened in onPreExecute.
	 */
	class MyTask3 extends AsyncTask<String, Double, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("true")) {
				Toast.makeText(YiBanSuiShouPaiActivity.this, "图片上传成功！",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(YiBanSuiShouPaiActivity.this,
						SuiShouPaiJiLuActivity.class);
				YiBanSuiShouPaiActivity.this.startActivity(intent);
				YiBanSuiShouPaiActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				tip1.cancle();

			} else if (result.equals("notAll")) {
				IsEmptyTool.warnMessage(YiBanSuiShouPaiActivity.this, "图片上传失败");
				tip1.cancle();
			} else if (result.equals("no")) {
				IsEmptyTool.warnMessage(YiBanSuiShouPaiActivity.this, "无图片上传");
				tip1.cancle();
				Intent intent = new Intent(YiBanSuiShouPaiActivity.this,
						SuiShouPaiJiLuActivity.class);
				YiBanSuiShouPaiActivity.this.startActivity(intent);
				YiBanSuiShouPaiActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

			} else if (result.equals("false")) {
				IsEmptyTool.warnMessage(YiBanSuiShouPaiActivity.this, "图片上传失败");
				tip1.cancle();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tip1.tips("图片正在上传，请稍后.........");
		}

		@Override
		protected String doInBackground(String... params) {
			ByteArrayOutputStream by = null;
			String Problemid = params[0];
			int i = 0;
			int n = 0;
			// ws上传图片
			int n2 = MyList.mylist.size();
			if (n2 > 0) {
				// Each name is resolved inside the photo folder, compressed, Base64-encoded and
				// sent; a link row pointing at ../File/ssp/ plus the name is inserted only after
				// the upload returns true.
				for (i = 0; i < MyList.mylist.size(); i++) {
					String fileLocation = Environment
							.getExternalStorageDirectory()
							+ "/suishoupai/photo/" + MyList.mylist.get(i);
					by = getimage(fileLocation);
					byte[] stream = by.toByteArray();
					Base64Encoder bas = new Base64Encoder();
					String binary = bas.GetEncoded(stream);
					String result = WebServiceZfjcUplod.upImage(binary,
							MyList.mylist.get(i), url);
					if (result != null && result.equals("true")) {
						StringBuilder str = new StringBuilder();
						str.append(
								"insert into hid_record_image(record_problem_id,imageUrl) values('")
								.append(Problemid)
								.append("','../File/ssp/")
								.append(MyList.mylist.get(i)).append("')");
						String imageid = Ws_Data_Save.getNumber(str.toString(), url);
						int imageidInt = Integer.parseInt(imageid);
						// The local file is deleted only when the link insert returns a positive
						// value; an upload whose link insert does not still counts toward n but
						// keeps its file.
						if (imageidInt > 0) {
							File file = new File(
									Environment.getExternalStorageDirectory()
											+ "/suishoupai/photo/"
											+ MyList.mylist.get(i));
							file.delete();
						}
						// n counts uploads that returned true. Example: with three names, two
						// successes give notAll, three give true and none give false.
						n = n + 1;
					}
				}
				if (n >= n2) {
					if (by != null) {
						try {
							by.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					return "true";
				} else if (n == 0) {
					if (by != null) {
						try {
							by.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					return "false";
				} else {
					if (by != null) {
						try {
							by.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					return "notAll";
				}
			} else {
				return "no";
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the list from the folder and gives it to a new adapter, so photos taken or
		// deleted while away, including those removed after upload, show on return.
		list = getdata();
		adapter = new ImageAdapter(this, list);
		listview.setAdapter(adapter);
		adapter.changeData(list);
		adapter.notifyDataSetChanged();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity instead of returning to the previous screen, clears the shared
		// selection and finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(YiBanSuiShouPaiActivity.this,
					MainActivity.class);
			startActivity(intent);
			YiBanSuiShouPaiActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			MyList.mylist.clear();
			YiBanSuiShouPaiActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
