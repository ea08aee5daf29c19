/*
 * Shows the details of one inspection record, chosen by the "checkId" extra. onCreate queries the
 * web service with a single-row SQL lookup and fills the text fields from the first row. When that
 * row names an image, it initialises the global ImageLoader and feeds a one-item grid. The call
 * runs directly in onCreate, so the screen waits for it. Leaving always goes through back, which
 * relaunches the day's record list.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.veltavio.adapter.ImagesInnerGridViewf;
import com.veltavio.nfc.R;
import com.veltavio.ws.Xj_CheckDetailInfoWebService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 巡检记录详情
 */
public class Xj_Check_Position_DetailInfoActivity extends Activity {
	/**
	 * This is evaluated once, when the class loads, and serves as the image loader's disk cache
	 * directory on external storage.
	 */
	public static final String IMAGES_FOLDER = Environment.getExternalStorageDirectory().toString()
			+ File.separator + "demo" + File.separator + "images" + File.separator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xj_check_detailinfo);
		((TextView) findViewById(R.id.common_title)).setText("巡检详情");
		((ImageButton) findViewById(R.id.left_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		String checkId = getIntent().getStringExtra("checkId");
		String url = getResources().getString(R.string.url);
		List<HashMap<String, String>> list = Xj_CheckDetailInfoWebService.getChckInfo(
				"select id,area,positionChild,positionName,checkPositionTime,userName,childStatus,childImage,handleStatus from InspectionLogs where id='"
						+ (checkId == null ? "" : checkId.replace("'", "''")) + "'", url);
		if (list.size() < 1) {
			Toast.makeText(this, "无巡检内容！", Toast.LENGTH_SHORT).show();
			// Returning early leaves every field blank and the page open, with the toast as the
			// only feedback.
			return;
		}
		HashMap<String, String> map = list.get(0);
		((TextView) findViewById(R.id.tv_xj_area)).setText(map.get("area"));
		((TextView) findViewById(R.id.txt_xj_position)).setText(map.get("positionName"));
		((TextView) findViewById(R.id.txt_xj_child)).setText(map.get("positionChild"));
		((TextView) findViewById(R.id.txt_xj_man)).setText(map.get("userName"));
		((TextView) findViewById(R.id.txt_xj_time)).setText(map.get("checkPositionTime"));
		((TextView) findViewById(R.id.txt_xj_content)).setText(map.get("childStatus"));
		// An empty childImage means there is no photo, and the grid is then left without an
		// adapter.
		if (!map.get("childImage").equals("")) {
			initImageLoader(this);
			List<String> images = new ArrayList<String>();
			// Only one image path per record is shown.
			images.add(map.get("childImage"));
			((GridView) findViewById(R.id.xj_photo_grid)).setAdapter(new ImagesInnerGridViewf(images, this));
		}
	}

	private void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options).denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
				.memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 5)))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3).build();
		// ImageLoader is a process-wide singleton, and this init runs on every visit that has an
		// image.
		ImageLoader.getInstance().init(config);
	}

	// 返回当日信息（当日信息打开本页面时已关闭）
	private void back() {
		startActivity(new Intent(this, Xj_Chck_Position_InfoActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			// The back key is consumed, so the default finish does not run alongside back().
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
