/*
 * Shows the details of one enforcement-inspection problem. The problem text comes in as an intent
 * extra and is displayed at once, while MyTask2 fetches the problem's image URLs in the background
 * and hands them to the grid adapter. onCreate first calls setView, which configures the
 * ImageLoader singleton and binds the views. It then reads the extras, starts the task and
 * attaches the adapter. Data flows from the intent id into SQL text, through WsGetEnforceProbInfo,
 * into a string list that feeds ImagesInnerGridViewf.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.veltavio.adapter.ImagesInnerGridViewf;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WsGetEnforceProbInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 执法检查问题信息
 *
 */

public class EnforceInfoProblemAvtivity extends Activity {
	//问题信息
	private GridView gr;
	private ImageView iv1;
	/**
	 * Problem id taken from the "enfroceId" extra; it is the only value spliced into the image
	 * query.
	 */
	private String id;
	/**
	 * Service address read from the zjgurl string resource and handed to the web-service call
	 * together with the query.
	 */
	private String url;
	/**
	 * Keeps the most recent query text so it can be printed after the call.
	 */
	private String sql;
	private TipsTool tipsTool;
	/**
	 * Starts as an empty list passed to the adapter, then is replaced by whatever the task
	 * returns, which may be null.
	 */
	private List<String> list;
	private ImagesInnerGridViewf adapter;
	private ImageView backImage;
	private TextView tv_problem;
	private TextView tv_pro;
	private TextView tv_pic;
	private TextView  commontitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enforce_problem_info);
		// setView must run before the extras are used, because it assigns tv_problem, which the
		// following lines write to; it also initialises the image loader before the adapter can
		// ask for images.
		setView();
		Intent intent = getIntent();
		id = intent.getStringExtra("enfroceId");
		String enforce_problem = intent.getStringExtra("enforce_problem");
		tv_problem.setText(enforce_problem);
		
		url = getResources().getString(R.string.zjgurl);
		list = new ArrayList<String>();
		tipsTool = new TipsTool(this);
		tipsTool.tips();
		// The task starts before the adapter exists, but onPostExecute runs on the main thread
		// only after onCreate has returned, so adapter is assigned by the time the result is
		// delivered.
		new MyTask2().execute(id);
		adapter = new  ImagesInnerGridViewf(list,this);
		gr.setAdapter(adapter);
		
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
		}
		});

	}
	private void setView() {
		initImageLoader(this);
		gr=(GridView) findViewById(R.id.enforce_gridView1);
		tv_problem=(TextView)findViewById(R.id.inforce_iv1);
		backImage = (ImageView)findViewById(R.id.left_btn);
		tv_pro=(TextView)findViewById(R.id.tv_pro);
		tv_pic=(TextView)findViewById(R.id.tv_pic);
		commontitle =(TextView) findViewById(R.id.common_title);
		tv_pro.setText("执法检查问题");
		tv_pic.setText("执法检查图片");
		commontitle.setText("执法检查问题详情");
	
	}
	

	class MyTask2 extends AsyncTask<String, Double, List<String>>{

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			list=result;
			// Null and empty results share a path: the adapter keeps the data it already holds
			// (the initial empty list), the indicator opened by tipsTool.tips() is closed in both
			// branches, and a warning reports no data or a network error.
			if(list != null && list.size()> 0){
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
				tipsTool.cancle();
			}else{
				adapter.notifyDataSetChanged();
				tipsTool.cancle();
				IsEmptyTool.warnMessage(EnforceInfoProblemAvtivity.this, "无数据或网络异常！");
				
			}
			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected List<String> doInBackground(String... params) {
			// escape single quotes so the id cannot break out of the SQL literal
			String safeId = id == null ? null : id.replace("'", "''");
			sql =  "select image_url from  enforce_image  where  enforce_problem_id  ='"+safeId+"'";
			// The first argument "3" is passed as given, along with the service URL and the query;
			// the returned list goes straight to onPostExecute.
			List<String> list02 = WsGetEnforceProbInfo.GetEnforceProblemPic("3",url, sql);
			System.out.println("listlist02"+list02);
			System.out.println("sqlsqlsql"+sql);
			return list02;
		}
		
	}
	/********Start  image_load**********************/
	public  static final String SDCARD_PATH = Environment.getExternalStorageDirectory()
			.toString();
	/** Folder for cached images, like /sdcard/demo/images/ */
	public static final String IMAGES_FOLDER = SDCARD_PATH + java.io.File.separator + "demo"
			+ java.io.File.separator + "images" + java.io.File.separator;
	/** Default display options for image loader */
	public static DisplayImageOptions mNormalImageOptions;

	/**
	 * 初始化ImageLoader
	 * 
	 * @param context
	 */
	private void initImageLoader(Context context) {

		// set cache capacity
		int memoryCacheSize;
		
		// One fifth of the heap limit: a 64 MB maximum gives 67,108,864 / 5 = 13,421,772 bytes
		// once the int cast drops the fraction.
		memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
		
		MemoryCacheAware<String, Bitmap> memoryCache;
		// API 9 and above use LruMemoryCache; older versions use LRULimitedMemoryCache with the
		// same byte limit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			memoryCache = new LruMemoryCache(memoryCacheSize);
		} else {
			memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
		}

		// set cache image directory
		final File cacheDir = new File(IMAGES_FOLDER);

		// config Normal display image options
		mNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).build();

		// config ImageLoaderConfiguration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(mNormalImageOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(cacheDir))
				.memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
				.build();

		// init ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

/****************end****************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the key-down of Back plays the right-slide exit animation, matching the
			// on-screen arrow; the event is still passed to the superclass afterwards.
			if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {  
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			}
		return super.onKeyDown(keyCode, event);
	}
}
