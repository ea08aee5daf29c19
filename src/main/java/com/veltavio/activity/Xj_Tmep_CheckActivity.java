/*
 * Collects the area, inspection point and problem text for an ad hoc inspection, photographs it
 * with the camera and records it as one local jcInfo row. A button click checks the three fields
 * in order, stores them on the shared application object, and getPath builds a timestamped file
 * under the external nfc folder before starting the capture with request code 1. When the camera
 * returns OK, saveImg downsamples and recompresses that photo, writes it back under the same name,
 * and saveLocalData inserts the row and hides the button. The image path, image name and entered
 * texts travel across the camera round trip on the application object.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.veltavio.db.DBHelper;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.MyApplication;
import com.veltavio.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Xj_Tmep_CheckActivity extends Activity {
	private ImageButton btn_Check;
	Uri imageFileUri;
	/**
	 * Defaults hold only until setUpView or getPath replace them with the values kept on the
	 * application object.
	 */
	String imageFilePath = "sdcard/nfc/no.jpeg";
	String name = "no.jpeg";
	/**
	 * Bound into the handleStatus column; saveLocalData sets it to "1" before every insert, so
	 * saved rows never carry "0" from here.
	 */
	private String handleStatus = "0";// 处理标记，默认为0，未处理，1表示已处理
	SharedPreferences sp;
	SharedPreferences systemSP;
	private String userName = "";
	private EditText edit_area;
	private EditText edit_position;
	private EditText edit_problem;
	MyApplication myApplication;
	private String area = "";
	private String positionName = "";
	private String childStatus = "";
	private String userUid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xj_temp_chck);
		setUpView();
		addListener();
	}

	private void setUpView() {
		// Reads back the path, name and texts last stored on the application object, then the user
		// ID and display name from the "xj_user" preferences that saveLocalData writes into the
		// row.
		myApplication = (MyApplication) getApplication();
		if (myApplication != null) {
			imageFilePath = myApplication.getDataAimgUrl();
			name = myApplication.getDataAimgName();
			area = myApplication.getArea();
			positionName = myApplication.getPositionName();
			childStatus = myApplication.getChildStatus();
			edit_area = (EditText) findViewById(R.id.edit_area);
			edit_position = (EditText) findViewById(R.id.edit_position);
			edit_problem = (EditText) findViewById(R.id.edit_problem);
			btn_Check = (ImageButton) findViewById(R.id.btn_Check);
			sp = getSharedPreferences("xj_user", Context.MODE_PRIVATE);
			userUid = sp.getString("xj_userID", "");
			systemSP = getSharedPreferences("url", Context.MODE_PRIVATE);
			// Unlike the user ID, which defaults to an empty string, a missing display name leaves
			// userName null.
			userName = sp.getString("xj_name", null);
		}
	}

	private void addListener() {
		btn_Check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are checked in the order area, point, problem; only the first empty one
				// is warned about, and nothing is stored until all three have text.
				if (TextUtils.isEmpty(edit_area.getText().toString())) {
					IsEmptyTool.warnMessage(Xj_Tmep_CheckActivity.this,
							"区域未填写！");
				} else if (TextUtils.isEmpty(edit_position.getText().toString())) {
					IsEmptyTool.warnMessage(Xj_Tmep_CheckActivity.this,
							"巡检点未填写！");
				} else if (TextUtils.isEmpty(edit_problem.getText().toString())) {
					IsEmptyTool.warnMessage(Xj_Tmep_CheckActivity.this,
							"发现问题未填写！");
				} else {
					area = edit_area.getText().toString();
					positionName = edit_position.getText().toString();
					childStatus = edit_problem.getText().toString();
					if (myApplication != null) {
						myApplication.setArea(area);
						myApplication.setPositionName(positionName);
						myApplication.setChildStatus(childStatus);
						// The camera is started only when the application object exists, because
						// the path and name must survive on it until onActivityResult.
						getPath();
					}
				}

			}
		});
	}

	private void getPath() {
		DateFormat format = new DateFormat();
		String s = "yyyyMMdd_HHmmss";
		// The name is the local time to the second, e.g. a capture at 14:05:09 gets a name ending
		// in _140509.jpeg.
		name = format.format(s, Calendar.getInstance(Locale.CHINA)) + ".jpeg";
		// 判断存储卡是否可以用，可用进行存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File picFile = new File(Environment.getExternalStorageDirectory()
					+ "/nfc/");
			// The folder must exist before the camera is asked to write a file into it.
			if (!picFile.exists()) {
				picFile.mkdirs();
			}
			if (myApplication != null) {
				myApplication
						.setDataAimgUrl(Environment.getExternalStorageDirectory()
								+ "/nfc/" + name);
				myApplication.setDataAimgName(name);
				imageFilePath = Environment.getExternalStorageDirectory()
						+ "/nfc/" + name;
				imageFileUri = Uri.fromFile(new File(myApplication
						.getDataAimgUrl()));
				// 启动相机
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the full image to this file rather than
				// returning a thumbnail, which is why onActivityResult never reads its data
				// intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri); // 指定存储路径，这样就可以保存原图了
				// Request code 1; onActivityResult does not check it and acts on any OK result.
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(this, "拍照失败，请重新拍照！", 1000).show();
			}
		} else {
			IsEmptyTool
					.warnMessage(Xj_Tmep_CheckActivity.this, "手机无SD卡无法存储图片！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode" + resultCode + "RESULT_OK-1");
		// A cancelled capture does nothing, and the entered texts stay on the application object
		// for another attempt.
		if (resultCode == RESULT_OK) {
			saveImg(Xj_Tmep_CheckActivity.this);

		}
	}

	public void saveImg(Context context) {
		//需要对图片进行的压缩处理。
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (myApplication != null
					&& !myApplication.getDataAimgUrl().equals("")) {
				ByteArrayOutputStream by = getimage(myApplication
						.getDataAimgUrl());
				// getimage returns an empty stream when the photo cannot be decoded, and
				// compressImage has already shown a toast in that case.
				if (by.size() == 0) {// 图片无法读取，compressImage已提示重新拍照
					return;
				}
				byte[] stream = by.toByteArray();
				// Same folder and name as the file the camera wrote, so the original photo is
				// overwritten by the smaller JPEG.
				Tools.writeToSdcard(stream,
						Environment.getExternalStorageDirectory() + "/nfc/",
						myApplication.getDataAimgName());
				saveLocalData(Xj_Tmep_CheckActivity.this);
			} else {
				Toast.makeText(this, "拍照失败，请重新拍照！", 1000).show();
				;
			}
		} else {
			Toast.makeText(context, "手机无SD卡无法存储", 3000).show();
		}
	}

	/**
	 * On any exception the failure toast is shown and the button stays visible, so the user can
	 * submit again.
	 */
	public void saveLocalData(Context context) {
		DBHelper dbHelper = null;
		try {
			dbHelper = new DBHelper(context, "jcInfo");
			handleStatus = "1";// 0未处理，1表示已处理
			Date today = new Date();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 获取系统当前时间
			String startCheckTime = f.format(today);// 开始巡检时间
			// All three timestamps come from the same Date, so they are always identical.
			String checkPositionTime = f.format(today);// 巡检点巡检的时间
			String saveTime = f.format(today);// 保存到手机的时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
			Date date = new Date(System.currentTimeMillis());
			// The record ID is the current time formatted to the second, taken from a second Date.
			String jcid = sdf.format(date);
			String sql = "insert into jcInfo (jcid,comUserID,itemID,userName,startCheckTime,area,positionName,checkPositionTime,positionChild,childStatus,childImgUrl,imgName,checkTime,handleStatus,checkType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			// Values map by position onto the 15 listed columns; itemID is empty and positionChild
			// is a fixed label.
			dbHelper.insert(sql, new String[] { jcid, userUid, "", userName,
					startCheckTime, area, positionName, checkPositionTime,
					"临时检查项", childStatus, imageFilePath, name, saveTime,
					handleStatus, "1" });// 其中1检查类型代表临时检查
			Toast.makeText(this, "提交成功！", 1000).show();
			// Hiding the button stops a second insert for the same photo from this screen.
			btn_Check.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "提交失败！", 1000).show();
		}
	}

	/**
	 * Recompresses as JPEG until the integer kilobyte count drops to 100 or less; e.g. 103,000
	 * bytes gives 103000/1024 = 100 and stops, while 250 KB goes through quality 100, 90, 80 and
	 * so on. A null bitmap yields an empty stream.
	 */
	private ByteArrayOutputStream compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (image == null) {
			Toast.makeText(this, "拍照失败，请重新拍照！", 1000).show();;
		} else {
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			// The first pass inside the loop repeats quality 100, because options is reduced only
			// after each compress call.
			while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
				baos.reset();// 重置baos即清空baos
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				options -= 10;// 每次都减少10

			}
		}
		return baos;
	}

	/**
	 * Decodes the image twice: first only its size, then scaled by a whole-number factor. Example:
	 * 3264x2448 is wider than 480, so be = (int)(3264/480) = 6; 2448x3264 is taller than 800, so
	 * be = (int)(3264/800) = 4. A square image takes neither branch and keeps be = 1.
	 */
	private ByteArrayOutputStream getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds true only outWidth and outHeight are filled in and no pixel
		// memory is allocated.
		BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 现在主流手机比较多是480*800分辨率，所以高和宽我们设置为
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
		// BitmapFactory rounds inSampleSize down to a power of two, so 6 decodes at one quarter of
		// each side.
		newOpts.inSampleSize = be;// 设置缩放比例
		// 开始压缩图片，注意此时已经把options.inJustDecodeBounds 设回false了
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 返回键

			// Back opens Xj_StartActivity with a slide animation and finishes this screen, instead
			// of returning to whatever opened it.
			Intent intent = new Intent(Xj_Tmep_CheckActivity.this,
					Xj_StartActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
