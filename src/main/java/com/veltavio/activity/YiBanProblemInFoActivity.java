/*
 * Shows a reported problem: its text comes from the intent and its images from a web service
 * lookup by record ID. onCreate first sets up the views and the global ImageLoader, then shows a
 * progress tip and starts MyTask2 with the ID. The grid adapter starts on an empty list, and
 * MyTask2 later swaps in the fetched image URLs or warns that there is no data. Both outcomes
 * dismiss the progress tip.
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

public class YiBanProblemInFoActivity extends Activity {
	
	public static final String SDCARD_PATH=Environment.getExternalStorageDirectory().toString();
	/**
	 * Disc cache folder for loaded images: demo/images/ under external storage.
	 */
	public static final String IMAGES_FOLDER=SDCARD_PATH+File.separator+"demo"+File.separator+"images"+File.separator;
	/**
	 * Rebuilt on every initImageLoader call and also installed as the loader's default display
	 * options.
	 */
	public static DisplayImageOptions mNormalImageOptions;
	
	private List<String> list;
	private TextView tv1,tv2,tv3,common_title;
	private ImageView iv1,backImage;
	private GridView gr;
	
	private TipsTool tipsTool;
	String url,url1,id,problem;
	
	private ImagesInnerGridViewf adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enforce_problem_info);
		setView();
		common_title.setText("随手拍举报内容详情");
		Intent	intent=this.getIntent();
		id=intent.getStringExtra("id");
		problem=intent.getStringExtra("problem");
		tv1.setText(problem);
		url=this.getResources().getString(R.string.zjgurl);
		list=new ArrayList<String>();
		
		tipsTool=new TipsTool(this);
		tipsTool.tips();
		// The task starts before the adapter exists, but onPostExecute is posted to the main
		// thread and cannot run until onCreate has returned, so the adapter is set by then.
		new MyTask2().execute(id);
		
		adapter=new ImagesInnerGridViewf(list,this);
		gr.setAdapter(adapter);
		
		//返回
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YiBanProblemInFoActivity.this.onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
	}
	
	class MyTask2 extends AsyncTask<String, Double, List<String>>{
		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			// list is replaced by the result, which may be null; either way the grid is refreshed
			// and the tip dismissed.
			list=result;
			if (list!=null&&list.size()>0) {
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
				tipsTool.cancle();
			} else {
				adapter.notifyDataSetChanged();
				tipsTool.cancle();
				IsEmptyTool.warnMessage(YiBanProblemInFoActivity.this, "无数据或网络异常！");
			}
				
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected List<String> doInBackground(String... params) {
			// 单引号转义，防止拼接的查询被篡改
			String sql="select imageUrl from  hid_record_image  where record_problem_id ='"+String.valueOf(YiBanProblemInFoActivity.this.id).replace("'", "''")+"'";
			return WsGetEnforceProbInfo.GetEnforceProblemPic("1", url, sql);
		}
		
	}
	private void setView() {
		initImageLoader(YiBanProblemInFoActivity.this);
		gr=(GridView)findViewById(R.id.enforce_gridView1);
		tv1=(TextView)findViewById(R.id.inforce_iv1);
		tv2=(TextView)findViewById(R.id.tv_pro);
		tv3=(TextView)findViewById(R.id.tv_pic);
		tv2.setText("举报问题");
		tv3.setText("举报图片");
		backImage=(ImageView) findViewById(R.id.left_btn);
		common_title=(TextView)findViewById(R.id.common_title);
	}
	private void initImageLoader(Context context) {
		MemoryCacheAware<String, Bitmap> memoryCache;
		// The memory cache limit is one fifth of the maximum heap, e.g. 64 MB gives 13,421,772
		// bytes.
		int memClass=(int) (Runtime.getRuntime().maxMemory() / 5);
		// LruMemoryCache is used from Gingerbread onward; older devices get LRULimitedMemoryCache
		// with the same limit.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
			memoryCache=new LruMemoryCache(memClass);
		} else {
			memoryCache = new LRULimitedMemoryCache(memClass);
		}
		mNormalImageOptions=new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.build();
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(context)
		.defaultDisplayImageOptions(mNormalImageOptions)
		.denyCacheImageMultipleSizesInMemory()
		.discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
		.memoryCache(memoryCache)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.threadPriority(Thread.NORM_PRIORITY-2)
		.threadPoolSize(3)
		.build();
		ImageLoader.getInstance().init(config);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs onBackPressed with the slide-out animation, and super.onKeyDown still receives
		// the same event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			YiBanProblemInFoActivity.this.onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
