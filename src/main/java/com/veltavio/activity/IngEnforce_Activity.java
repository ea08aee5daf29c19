/*
 * Registers inspection problems for the check whose ID arrives as the "enforceID" extra. It shows
 * existing problem records page by page in a pull-to-refresh list and inserts new records by
 * sending SQL text to a web service. It also takes photos returned through onActivityResult,
 * shrinks them and uploads them. index and VIEW_COUNT are the paging state read by getSql, and
 * list is the adapter's data, which MyTask2 replaces and load-more appends to. All network calls
 * run in AsyncTasks.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.adapter.EnforceProblemLAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.Base64Encoder;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.tools.TipsTool;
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

/**
 * @category 执法检查问题登记
 * 
 *
 */
public class IngEnforce_Activity extends Activity   {

	private TextView   common_title;
	private ImageButton left_btn;
	private String zjgurl="";
	private RefreshListView   listview;//自定义listview列表框，可实现下拉刷新
	private List<HashMap<String,String>> list =new ArrayList<HashMap<String,String>>();//listview数据源
	private EnforceProblemLAdapter adapter;//自定义适配器
	/**
	 * Executed once in setupView; an AsyncTask instance can execute only once, so later reloads
	 * construct a new MyTask2.
	 */
	private MyTask2 task;
	private TipsTool tipsTool;
	/**
	 * Zero-based page number; getSql turns it into a row range of VIEW_COUNT rows.
	 */
	private int index = 0;//分页参数
	private int VIEW_COUNT = 5;//分页参数
	private EditText ed_enforce_problem;
	private Button btn_enforceproblem_save;
	private String enforceID;
	/**
	 * Built once for page 0 during setup and reused for the reload after a save, when index is
	 * reset to 0.
	 */
	private String sql="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inginforce_add);
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()    
	    .detectDiskReads()    
	    .detectDiskWrites()    
	    .detectNetwork()    
	    .penaltyLog()    
	    .build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()    
	    .detectLeakedSqlLiteObjects()    
	    .penaltyLog()    
	    .penaltyDeath()    
	    .build());
		setupView();
		addListener();
		left_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}});
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				 && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
		return super.onKeyDown(keyCode, event);
	}
	
	private void setupView(){
		common_title    = (TextView) findViewById(R.id.common_title); 
		common_title.setText("执法检查问题登记");
		left_btn    = (ImageButton) findViewById(R.id.left_btn);
		zjgurl=this.getResources().getString(R.string.zjgurl);//执法检查URL
		// getSql, called a few lines below, depends on enforceID, so it must be read first.
		enforceID=this.getIntent().getStringExtra("enforceID");//得到执法检查ID
		ed_enforce_problem = (EditText) findViewById(R.id.ed_enforce_problem);//获取问题登记录入框
		btn_enforceproblem_save = (Button) findViewById(R.id.btn_enforceproblem_save);//保存
		listview = (RefreshListView) findViewById(R.id.ingenforce_problem_list);
		tipsTool = new TipsTool(this);
		task = new MyTask2();//异步任务实例化
		sql=getSql();//调用方法得到获取执法问题登记的sql
		adapter = new EnforceProblemLAdapter(this, list);//自定义名称适配器
		listview.setAdapter(adapter);
		if(CheckNet.isConnect(this)){
			// With no ID neither the wait dialog nor the load starts, and the list stays empty.
			if((enforceID!=null)&&(!enforceID.equals(""))){			
					tipsTool.tips();//加载等待对话框
					task.execute(sql);//加载数据,将sql传过去
			}
		}else{
			// Offline case: confirming opens the wireless settings without finishing this screen,
			// and cancelling finishes it.
			new AlertDialog.Builder(this)
			.setTitle("网络异常")
			.setMessage("网络连接失败,请确认网络连接").
			setPositiveButton("确定",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}}).
				setNegativeButton("取消",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
					}}).show();
		}

	}
	
	private void addListener(){
		
		btn_enforceproblem_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String enforce_problem = ed_enforce_problem.getText().toString();
				// Only empty text is rejected; whitespace-only text passes and is saved.
				if(TextUtils.isEmpty(enforce_problem)){
					ed_enforce_problem.setError("存在的问题不能为空！");
				}else{
					// Without an enforceID the click does nothing further.
					if((enforceID!=null)&&(!enforceID.equals(""))){//判断是否为空
						StringBuilder sb=new StringBuilder();
						sb.append("insert into hid_record_problem (check_id,record) values('")
						.append(escapeLiteral(enforceID))
						.append("','")
						.append(enforce_problem.replace("'", "''"))//转义单引号
						.append("')");
						new AsyncTask<String, Void, Integer>() {
							@Override
							protected Integer doInBackground(String... params) {
								try {
									// The service reply is parsed as a count; unparsable text
									// becomes 0, which onPostExecute reports as a failure like any
									// value below 1.
									return Integer.parseInt(Ws_Data_Save.getNumber(params[0], zjgurl));
								} catch (NumberFormatException e) {
									return 0;
								}
							}
							@Override
							protected void onPostExecute(Integer num) {
						if(num<1){
							IsEmptyTool.warnMessage(IngEnforce_Activity.this, "保存失败！");
						}else{
							IsEmptyTool.warnMessage(IngEnforce_Activity.this, "保存成功！");
							// After a save the list returns to page 0 and reloads with the
							// setup-time sql; MyTask2 replaces list, so pages loaded earlier are
							// dropped.
							index=0;
							new MyTask2().execute(sql);
						}
							}
						}.execute(sb.toString());
					}
				}
			}
		});
		
		listview.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh does not query again: it waits two seconds and only redraws the
				// current data.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(2000);//暂停2秒
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();                 //更新listview
						listview.onRefreshFinish();                        //还原视图状态
					}
				}.execute();//执行异步任务
			}
			
			@Override
			public void onLoadMoring() {
				// The page number is raised before building the query so it fetches the next page;
				// the empty-result branch undoes this.
				index++;
				// A final local copy, so the background thread uses the query for this page even
				// if index changes later.
				final String sql01=getSql();
				new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);//暂停2秒
						//查询下一页数据
						List<HashMap<String, String>> list03 = WsGetEnforceProblem.getEnforce(sql01, zjgurl);
						System.out.println("执法问题登记的SQL++"+sql01);
						return list03;
					}
					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						if(list03!=null&&list03.size()>0){
							int num = list03.size();
							for(int i=0;i<num;i++){
								list.add(list03.get(i));
							}
						}else{
							// Rolling back means the next load-more asks for the same page again
							// instead of skipping it.
							index--;
						}
						adapter.notifyDataSetChanged();                   //更新listview
						listview.onRefreshFinish();                          //还原视图状态
					}
				}.execute();//执行异步任务
				
			}
		});	
	}

	
	/**
	 * 问题登记sql查询函数
	 * @return 分页查询的sql
	 */
	public String getSql(){
		StringBuilder sb =  new StringBuilder();
		// Rows for this check are numbered newest first (id descending), and the outer query keeps
		// one page of those numbers.
		sb.append("select * FROM ( SELECT ROW_NUMBER() OVER (order by id desc) as number,id,check_id,record from hid_record_problem")
		.append(" where check_id='")
		.append(escapeLiteral(enforceID))
		.append("' )b")
		.append(" where number between ")
		.append(index*VIEW_COUNT+1)
		.append(" and ")
		.append(index*VIEW_COUNT+VIEW_COUNT);
		return sb.toString();
	}
	
	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeLiteral(String value){
		// null is returned as null, and StringBuilder.append(null) then writes the text "null"
		// into the query.
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		super.onActivityResult(requestCode, resultCode, data);
		
		//判断返回码是否一致
		if(resultCode==RESULT_OK){
			if(!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)){
				Toast.makeText(this,"手机无SD卡无法存储",3000).show();
			}else{
				
				// Example: requestCode 42 reads <external storage>/enforce/42.jpeg.
				String imageFilePath = Environment.getExternalStorageDirectory()+"/enforce/"+requestCode+".jpeg";
				System.out.println("121212121212121"+imageFilePath);
				
				ByteArrayOutputStream by = getimage(imageFilePath);
				
				byte []stream = by.toByteArray();
				
				Base64Encoder  bas = new Base64Encoder();
				
				String binary = bas.GetEncoded(stream);
				
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
				Date date = new Date();
				// The upload name comes from the local clock in yyyyMMdd_HHmmss form, so two
				// uploads in the same second get the same name.
				String picName = format.format(date)+".jpeg";
				
				new AsyncTask<Void, Void, Integer>() {
					@Override
					protected Integer doInBackground(Void... params) {
				int num = 0;
				String result=WebServiceZfjcUplod.upImage(binary, picName, zjgurl);//上传图片到固定的服务器

				// Only an exact "true" reply leads to the insert; any other reply leaves num at 0
				// and no message is shown.
				if(result!=null&&result.equals("true")){
					StringBuilder sb = new StringBuilder();
					sb.append("insert into enforce_image ")
					.append("(enforce_problem_id,image_url)")
					.append(" values('")
					.append(requestCode)//执法问题登记的ID即图片表的外键
					.append("','")
					.append("File/ssp/")//存储路径
					.append(picName)
					.append("')");
					num = Integer.parseInt(Ws_Data_Save.getNumber(sb.toString(), zjgurl));
					
					// Every file in the enforce folder is deleted after the insert, not just the
					// uploaded one.
					File directory = new File(Environment.getExternalStorageDirectory()+"/enforce/");
			        File[] filelist = directory.listFiles();
			        if(filelist.length>0){
			        	for(File files : filelist){
			        		files.delete();
			        	}
			        }
				}
				return num;
					}

					@Override
					protected void onPostExecute(Integer num) {
					if(num>0){
						IsEmptyTool.warnMessage(IngEnforce_Activity.this, "保存成功");
					}
					}
				}.execute();
				
			}
		}
		
	} 
	
	private ByteArrayOutputStream compressImage(Bitmap image){
		ByteArrayOutputStream baos =  new ByteArrayOutputStream();
		// First encode at full quality; the loop below runs only if that result is over the limit.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int opintions = 100;
		// Integer division means up to 102,399 bytes still pass as 100 KB. The first pass inside
		// the loop encodes again at quality 100, and later passes drop to 90, 80, and so on.
		while((baos.toByteArray().length/1024)>100){
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, opintions, baos);
			opintions-=10;
		}
		return baos;
	}
	
	/* 
     * 根据路径读取图片，按目标宽高比例缩放后再进行质量压缩
     */  
    private ByteArrayOutputStream getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath,newOpts);// 此时返回bm为空
 
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 目标高和宽
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Example: a 3000x2000 image is wider than 480, so be = (int)(3000/480) = 6; square
        // images, or ones within 480x800, keep be = 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards against a factor of 0 before it is used as inSampleSize.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap1);// 压缩好比例大小后再进行质量压缩
    }
	
	/**
	 * listview数据加载异步任务
	 */
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>>{

		/**
		 * Replaces list with the result, which may be null, hands it to the adapter, and always
		 * dismisses the wait dialog; an empty or null result also shows a warning.
		 */
		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			list=result;
			if(list!=null&&list.size()>0){
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
				tipsTool.cancle();
			}else{
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
				IsEmptyTool.warnMessage(IngEnforce_Activity.this, "无数据或网络异常！");
				tipsTool.cancle();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// params[0] is the paging query text built by getSql.
			return WsGetEnforceProblem.getEnforce(params[0], zjgurl);
		}
	}
	

}
