/*
 * Shows the full expert list as pages fetched from a web service, which is sent a SQL string and
 * returns rows as maps. onCreate sets the layout, then setView builds the query for rows 1 to 20
 * and starts MyTask2 to fetch that first page, and addListen wires the list and buttons. rowStart,
 * rowEnd, sql and list are shared by the first-page task, the load-more task and the item click
 * handler. Load-more moves the row window forward by 20 and appends the new rows to list. Tapping
 * a row sends its "bianhao" value to ExpertInfoActivity as the "id" extra.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavio.adapter.ExpertAdapter1;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WsGetExpertInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpertActivity extends Activity {
	
	private ImageButton back;
	private TextView title;
	private RefreshListView listview;
	private ExpertAdapter1 adapter;
	private ImageView iv_search;
	private TipsTool tip;
	private String url;  //访问webservice的URL
	private String sql; //加载数据时候的sql语句
	/**
	 * The row window is 1-based and inclusive, and it is used in the query's BETWEEN. Both ends
	 * move together in steps of 20, so the window always spans 20 rows.
	 */
	int rowStart=1;
	int rowEnd=20;
    //列表中的数据
	private List<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		    // The thread policy only logs disk and network access. The VM policy below ends the
		    // process when it detects a leaked SQLite object.
		    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		    .detectDiskReads()
		    .detectDiskWrites()
		    .detectNetwork()   // or .detectAll() for all detectable problems
		    .penaltyLog()
		    .build());
		    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		    .detectLeakedSqlLiteObjects()
		    .penaltyLog()
		    .penaltyDeath()
		    .build());
			setContentView(R.layout.activity_expert);
			setView();
			addListen();

		}
		//拼接分页查询的sql语句
		private String GetSql(){
			// An inner query numbers every row by 编号, and the outer query keeps the rows whose
			// number lies between rowStart and rowEnd. For example, with 21 and 40 the string ends
			// in "number between 21 and 40", which is the second page. The window is read from the
			// fields, so they must be set before this is called.
			StringBuilder sb=new StringBuilder();
			sb.append("select * from");
			sb.append(" ( select  ROW_NUMBER() OVER (order by 编号) as number,编号,姓名 from  安全生产专家 ");
			sb.append(" )b ");
			sb.append(" where ");
			sb.append(" number  between ");
			sb.append(rowStart);
			sb.append(" and ");
			sb.append(rowEnd);
			return sb.toString();
		}
		
		
		
		
		/**
		 * tip and url must be set before MyTask2 starts, because onPreExecute calls tip.tips and
		 * doInBackground reads url. The adapter can be created after execute because onPostExecute
		 * also runs on the main thread, and it cannot run before this method returns.
		 */
		private void setView() {
			title= (TextView) findViewById(R.id.common_title);
			title.setText("应急救援专家");
			back= (ImageButton) findViewById(R.id.left_btn);
			listview= (RefreshListView) findViewById(R.id.ex_listview);
			iv_search= (ImageView) findViewById(R.id.imageView1_search);
			tip=new TipsTool(this);
			url=getString(R.string.zjgurl);
			sql=GetSql();
			new MyTask2().execute(sql,url);
			
			adapter=new ExpertAdapter1(ExpertActivity.this, list);
			listview.setAdapter(adapter);
		}
		private void addListen() {
			listview.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh() {
					//下拉刷新 
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							SystemClock.sleep(2000);//模拟一个耗时操作（比如连接");"访问数据库等）使刷新控件显示2秒钟
							return null;
						}
						@Override
						protected void onPostExecute(Void result) {
							//刷新适配器（更新数据）
							adapter.notifyDataSetChanged();
							listview.onRefreshFinish();//记住刷新工作完成后，必须调用这个方法，更新界面显示状态
						}

					}.execute();
				}

				@Override
				public void onLoadMoring() {
					
					//加载更多 
					new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

						@Override
						protected List<HashMap<String, String>> doInBackground(Void... params) {
							SystemClock.sleep(2000);//模拟一个耗时操作（比如连接");"访问数据库等）使刷新控件显示2秒钟
							rowStart+=20;
							rowEnd+=20;
							// GetSql reads rowStart and rowEnd, so they must be advanced before
							// the query is rebuilt.
							sql=GetSql();
							return WsGetExpertInfo.getExperts(sql,url);
						}
						@Override
						protected void onPostExecute(List<HashMap<String, String>> list03) {
							//本页未取到数据（服务失败或已无更多）时退回页码，下次重新加载这一页
							if(list03==null||list03.size()==0){
								rowStart-=20;
								rowEnd-=20;
							}else{
								// Each returned row is added to the end of list in the order the
								// service sent it.
								int num = list03.size();
								for (int i = 0; i < num; i++) {
									list.add(list03.get(i));
								}
							}
							//刷新适配器（更新数据）
							adapter.notifyDataSetChanged();
							listview.onRefreshFinish();//记住刷新工作完成后，必须调用这个方法，更新界面显示状态
						}

					}.execute();
				}
				
			});
			//列表点击事件
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position is reduced by one before indexing list. The row's "bianhao" value
					// becomes the "id" extra that ExpertInfoActivity reads.
					Intent intent=new Intent(ExpertActivity.this,ExpertInfoActivity.class);
					intent.putExtra("id", list.get(position-1).get("bianhao"));
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			//查询
			iv_search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens ExpertQueryActivity without any extras.
					Intent i=new Intent(ExpertActivity.this,ExpertQueryActivity.class);
					startActivity(i);
				}
			});
			//返回按钮
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The slide-right animation is applied immediately after onBackPressed, so the
					// leaving screen exits to the right.
					onBackPressed();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			
				}
			});
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// On ACTION_DOWN of the back key this follows the same path as the back button, and
			// the event is then still passed to the superclass.
			if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			return super.onKeyDown(keyCode, event);
		}
		//通过webservice加载专家列表
		class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>>{

			@Override
			protected void onPostExecute(List<HashMap<String, String>> result) {
				super.onPostExecute(result);
				list=result;
				if(list!=null&&list.size()>0){
					tip.cancle();
					adapter.changeData(list);
					adapter.notifyDataSetChanged();
				}else{
					tip.cancle();
					adapter.changeData(list);
					adapter.notifyDataSetChanged();
					IsEmptyTool.warnMessage(ExpertActivity.this, "无数据或网络异常！");
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				tip.tips("正在拼命加载，请稍后.........");
			}
			@Override
			protected List<HashMap<String, String>> doInBackground(String... params) {
				// Queries with the SQL passed as the first argument and with the url field.
				return WsGetExpertInfo.getExperts(params[0],url);
			}
			
		}

}
