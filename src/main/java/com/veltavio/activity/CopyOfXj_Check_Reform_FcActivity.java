/*
 * Shows one inspection record together with its hazard and lets the user submit the rectification
 * result. onCreate binds the views and reads the user from the "xj_user" preferences and the
 * checkId extra. It then runs a background query joining InspectionLogs and TroubleHandles; the
 * first row fills the screen and is kept in list, which the save handler later reads for
 * trouble_id. The save button stays disabled until that row arrives. Saving sends two update
 * statements as one string and closes the screen on a positive count, while back, the title button
 * and failed start-up checks all return to Xj_Manager_InfoActivity with target "checkReform".
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
import com.veltavio.ws.Xj_CheckReformDetailInfoWebService;
import com.veltavio.ws.Xj_WebServiceUpData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CopyOfXj_Check_Reform_FcActivity extends Activity {
	private TextView tv_xj_area;
	private TextView txt_xj_position;
	private TextView txt_xj_child;
	private TextView txt_xj_man;
	private TextView txt_xj_time;
	private TextView txt_xj_content;
	private TextView xj_trouble_level;
	private TextView xj_order_man;
	private TextView xj_order_dept;
	private TextView xj_reform_order_time;
	private TextView xj_reform_dept;
	private TextView xj_reform_man;
	private TextView xj_reform_deadline;
	private TextView xj_reform_content;
	private EditText ed_reform_money;
	private EditText xj_reform_condition;
	private Button btn_save_reform;  
	private String url;
	private TextView txt_title;
	private String checkId;//巡检记录ID
	private String userName;
	private String userDept;
	private String userComID; 
	private SharedPreferences sp;
	private ImageButton left_btn;
	private List<HashMap<String, String>> list;//工单内容
	private GridView xj_photo_grid;//图片内容
	public static final String SDCARD_PATH=Environment.getExternalStorageDirectory().toString();
	/**
	 * Used only as the root folder of the image loader's unlimited disk cache.
	 */
	public static final String IMAGES_FOLDER=SDCARD_PATH+File.separator+"demo"+File.separator+"images"+File.separator;
	/**
	 * Static, so it is shared by all instances and rebuilt each time initImageLoader runs.
	 */
	public static DisplayImageOptions mNormalImageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xj_check_reform_bg);
		setUpView();
		addListener();
	}
	/*
	 * 初始化控件
	 */
	private void setUpView() {
		url=getResources().getString(R.string.url);
		txt_title=(TextView)findViewById(R.id.common_title);
		txt_title.setText("隐患报告");
		left_btn=(ImageButton)findViewById(R.id.left_btn);
		tv_xj_area=(TextView)findViewById(R.id.tv_xj_area);
		txt_xj_position=(TextView)findViewById(R.id.txt_xj_position);
		txt_xj_child=(TextView)findViewById(R.id.txt_xj_child);
		txt_xj_man=(TextView)findViewById(R.id.txt_xj_man);
		txt_xj_time=(TextView)findViewById(R.id.txt_xj_time);
		txt_xj_content=(TextView)findViewById(R.id.txt_xj_content);
		xj_trouble_level=(TextView)findViewById(R.id.xj_trouble_level);
		xj_order_man=(TextView)findViewById(R.id.xj_order_man);
		xj_order_dept=(TextView)findViewById(R.id.xj_order_dept);
		xj_reform_order_time=(TextView)findViewById(R.id.xj_reform_order_time);
		xj_reform_dept=(TextView)findViewById(R.id.xj_reform_dept);
		xj_reform_man=(TextView)findViewById(R.id.xj_reform_man);
		xj_reform_deadline=(TextView)findViewById(R.id.xj_reform_deadline);
		xj_reform_content=(TextView)findViewById(R.id.xj_reform_content);
		ed_reform_money=(EditText)findViewById(R.id.ed_reform_money);
		xj_reform_condition=(EditText)findViewById(R.id.xj_reform_condition);
		btn_save_reform=(Button)findViewById(R.id.btn_save_reform);
		sp = getSharedPreferences("xj_user", Context.MODE_PRIVATE);
		userName = sp.getString("xj_name", null);
		userDept=sp.getString("xj_userdept", null);
		userComID= sp.getString("xj_comID", null);
		// A missing or empty value under any of the three preference keys counts as no user and
		// leads to exit().
		if(userName==null||userName.equals("")||userDept==null||userDept.equals("")||userComID==null||userComID.equals("")){
			Toast.makeText(CopyOfXj_Check_Reform_FcActivity.this, "用户不存在！", 1000).show();
			exit();
		}
		checkId=getIntent().getStringExtra("checkId");
		if(checkId==null||checkId.equals("")){
			Toast.makeText(CopyOfXj_Check_Reform_FcActivity.this, "无该隐患！", 1000).show();
			exit();
		}
		if(url==null||url.equals("")){
			Toast.makeText(CopyOfXj_Check_Reform_FcActivity.this, "无法连接服务器！", 1000).show();
			exit();
		}
		//查询巡检记录及隐患详情，查询完成前不能提交
		btn_save_reform.setEnabled(false);
		// The query runs on a background thread, and onPostExecute applies its result on the main
		// thread, where views may be touched.
		new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
			@Override
			protected List<HashMap<String, String>> doInBackground(Void... params) {
				// checkId goes through escapeSql, so a quote inside it stays within the string
				// literal; b.id is aliased as trouble_id, the key the save step updates.
				return Xj_CheckReformDetailInfoWebService.getChckInfo("  select a.area,a.positionName,a.childStatus,a.childImage,a.checkPositionTime,a.positionChild"
						+",a.userName,b.id as trouble_id,b.infromPeople,b.handle_people,b.handleTime,b.infromDepartment,b.infromTime,b.infrom_message,b.handle_department,b.yhjb from InspectionLogs a join TroubleHandles b on a.id=b.InspectionLogID "
						+ "where a.id='"+escapeSql(checkId)+"'", url);
			}

			@Override
			protected void onPostExecute(List<HashMap<String, String>> result) {
				list = result;
				// Only the first row is shown, even when the join returns several hazards for one
				// log; a null or empty result hides the save button, so nothing can be submitted.
				if(list!=null&&list.size()>=1){
					tv_xj_area.setText(list.get(0).get("area"));
					txt_xj_position.setText(list.get(0).get("positionName"));
					txt_xj_child.setText(list.get(0).get("positionChild"));
					txt_xj_man.setText(list.get(0).get("userName"));
					txt_xj_time.setText(list.get(0).get("checkPositionTime"));
					txt_xj_content.setText(list.get(0).get("childStatus"));
					xj_order_man.setText(list.get(0).get("infromPeople"));
					xj_order_dept.setText(list.get(0).get("infromDepartment"));
					// The image loader is configured here, after the data arrives and before the
					// adapter that loads the photo is attached.
					initImageLoader(CopyOfXj_Check_Reform_FcActivity.this);//init universalImageLoader
					xj_photo_grid=(GridView)findViewById(R.id.xj_photo_grid);
					List<String> images=new ArrayList<String>();
					// The grid always gets exactly one entry: the childImage value of the first
					// row.
					images.add(list.get(0).get("childImage"));
					ImagesInnerGridViewf imageAdapter=new ImagesInnerGridViewf(images, CopyOfXj_Check_Reform_FcActivity.this);
					xj_photo_grid.setAdapter(imageAdapter);
					xj_trouble_level.setText(list.get(0).get("trouble_level"));
					xj_reform_dept.setText(list.get(0).get("handle_department"));
					xj_reform_man.setText(list.get(0).get("handle_people"));
					System.out.println(">>>>"+list.get(0).get("infromTime"));
					xj_reform_order_time.setText(list.get(0).get("infromTime"));
					xj_reform_deadline.setText(list.get(0).get("handleTime"));
					xj_reform_content.setText(list.get(0).get("infrom_message"));
					// This is the only place the button is enabled, so onClick can rely on list
					// holding at least one row.
					btn_save_reform.setEnabled(true);
				}else{
					Toast.makeText(CopyOfXj_Check_Reform_FcActivity.this, "无巡检内容！", 1000).show();
					btn_save_reform.setVisibility(View.GONE);
				}
			}
		}.execute();
	}
	/*
	 * 按钮监听
	 */
	private void addListener() {
		btn_save_reform.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The finish time is the device's current local time with 24-hour hours, for
				// example 2024-03-05 14:07:09.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String mDate=sdf.format(new Date());
				// Reading list.get(0) depends on the button having been enabled only after a
				// non-empty result.
				String  trouble_id=list.get(0).get("trouble_id");//隐患详情id
				String reform_money=ed_reform_money.getText().toString();//整改资金
				String reform_condition=xj_reform_condition.getText().toString();//整改情况
				// The checks run in order: trouble id, then money, then condition; only the first
				// failure is shown.
				if(trouble_id==null||trouble_id.equals("")){
					Toast.makeText(CopyOfXj_Check_Reform_FcActivity.this, "无该整改！", 1000).show();
				}else if(reform_money==null||reform_money.equals("")){
					Toast.makeText(CopyOfXj_Check_Reform_FcActivity.this, "请输入整改资金！", 1000).show();
				}else if(reform_condition==null||reform_condition.equals("")){
					Toast.makeText(CopyOfXj_Check_Reform_FcActivity.this, "请输入整改情况！", 1000).show();
				}else{
					//保存整改内容，并修改巡检记录的处理状态
					StringBuilder zgSB=new StringBuilder();
					// Each user value is escaped before being placed in quotes; for example, a
					// condition of it's fixed becomes it''s fixed inside the literal.
					zgSB.append("update TroubleHandles set handle_result='").append(escapeSql(reform_condition)+"',finish_time='"+mDate+"',zgzj='"+escapeSql(reform_money)+"' where id='"+escapeSql(trouble_id)+"'");
					// The second statement follows the first after only a space, so both travel to
					// the server as one string in a single upload.
					zgSB.append(" update InspectionLogs set handleStatus='3' where id='"+escapeSql(checkId)+"' ");
					// Copied into a final local so the anonymous AsyncTask can capture it.
					final String zg = zgSB.toString();
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							return Xj_WebServiceUpData.upLoadData(zg, url);
						}

						@Override
						protected void onPostExecute(String result) {
							try {
								// The server reply is read as a count. A null or non-numeric reply
								// throws NumberFormatException and is only printed, and zero or
								// less does nothing, so in both cases the screen stays open and
								// the user can retry.
								int num=Integer.parseInt(result);
								if(num>0){
									btn_save_reform.setVisibility(View.GONE);//隐藏提交按钮
									finish();
									Toast.makeText(CopyOfXj_Check_Reform_FcActivity.this, "保存成功！", 1000).show();
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}.execute();
				}
			}
		});
		left_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Performs the same navigation as exit().
				Intent intent = new Intent(CopyOfXj_Check_Reform_FcActivity.this,Xj_Manager_InfoActivity.class);
				intent.putExtra("target", "checkReform");
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
			}
		});
	}
	/*
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Null passes through unchanged; any other value has each single quote doubled, the
		// standard SQL way to write a quote inside a quoted literal.
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
	/*
	 * 初始化universalImageLoader
	 */
	private void initImageLoader(Context context){
		
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		MemoryCacheAware<String, Bitmap> memoryCache;
		// One fifth of the maximum heap; for example, a 64 MB heap gives 67108864 / 5 = 13421772
		// bytes.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
		// API level 9 and above gets LruMemoryCache; older devices fall back to
		// LRULimitedMemoryCache with the same size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			memoryCache = new LruMemoryCache(memoryCacheSize);
		} else {
			memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
		} 
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
		// at the cost of alpha.
		mNormalImageOptions=new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(mNormalImageOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
				.memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3).build();
		// ImageLoader.getInstance() is a process-wide singleton, so this configuration serves
		// every screen that uses it.
		ImageLoader.getInstance().init(config);  
	}
	
	/**结束本Activity，返回管理界面
	 */
	private void exit() {
		Intent intent01=new Intent(CopyOfXj_Check_Reform_FcActivity.this,Xj_Manager_InfoActivity.class);
		intent01.putExtra("target", "checkReform");
		startActivity(intent01);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts on ACTION_DOWN of the back key by opening the manager screen and finishing; the
		// event is still passed to super.onKeyDown afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent=new Intent(CopyOfXj_Check_Reform_FcActivity.this,Xj_Manager_InfoActivity.class);
			intent.putExtra("target", "checkReform");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
