/*
 * Shows the hazard reports sent from this device, ten per page. The device id from
 * TelephonyManager is placed in the SQL built by getSql, and WsGetYiBanProblem1 runs that SQL on
 * background tasks. MyTask3 loads the first page into a RefreshListView. Each pull-up raises
 * index, fetches the next page and appends it, and steps index back when nothing comes. Tapping a
 * row opens the detail screen with its id and problem text; the buttons go back to the capture
 * screen or open MainActivity.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltavio.adapter.YiBanProblemAdapter1;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.ws.WsGetYiBanProblem1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuiShouPaiJiLuActivity extends Activity {
	private TextView title;
	private ImageButton back;
	private RefreshListView listview;
	private Button zhuapai,tuichu;
	private String url;
	private YiBanProblemAdapter1 adapter;
	private List<HashMap<String, String>> list;
	private String sql;
	private String imei;
	/**
	 * Zero-based page number read by getSql; page n covers rows n*10+1 to n*10+10.
	 */
	private int index=0;	
	private int VIEW_COUNT = 10; // 默认的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suishoupaijilu);
		setupView();
		addListener();
	}

	private void setupView() {
		title=(TextView) findViewById(R.id.common_title);
		back=(ImageButton) findViewById(R.id.left_btn);
		listview=(RefreshListView) findViewById(R.id.jilulistview);
		zhuapai=(Button) findViewById(R.id.btn_zhuapai);
		tuichu=(Button)findViewById(R.id.btn_tuichu);
		//获取手机唯一标示符
		 TelephonyManager tm=(TelephonyManager) getWindow().getContext().getSystemService(getWindow().getContext().TELEPHONY_SERVICE);
		 // This device id is the only filter on the reports, so only reports sent from this phone
		 // are listed.
		 imei=tm.getDeviceId();
		 System.out.println("手机串号"+imei);
		
		url=getResources().getString(R.string.zjgurl);
		title.setText("隐患随手拍举报记录");
		
	}

	private void addListener() {
		
		list = new ArrayList<HashMap<String, String>>();
		 sql=getSql();
		// The task finishes on the main thread after this method has set the adapter, so
		// onPostExecute can use it.
		new MyTask3().execute(sql);
	   
    	adapter = new YiBanProblemAdapter1(this, list);
		listview.setAdapter(adapter);
		
		listview.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			
			public void onRefresh() {
				// A pull-down only waits two seconds and redraws the current rows; it does not
				// query again.
				new AsyncTask<Void, Void, Void>() {	
					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(2000);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) { 
						adapter.notifyDataSetChanged();								
						//调用刷新完成方法
						listview.onRefreshFinish();
					}	
				}.execute();	
			}
					
			@Override
			public void onLoadMoring() {
			    new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
							
				@Override
				protected List<HashMap<String, String>> doInBackground(Void... params){
				 SystemClock.sleep(2000);
				 // index is raised before getSql so the query asks for the next page; going from 0
				 // to 1 requests rows 11 to 20.
				 index++;
        	     String sql3=getSql();
        	     System.out.println("随手拍一般用户sql++"+sql3);
					return WsGetYiBanProblem1.getYiBanProblem(sql3,url);
		       		}	
				@Override
				protected void onPostExecute(List<HashMap<String, String>> list03) {
					// 未取到下一页时页码退回，下次重新加载该页
					if (list03 == null || list03.size() == 0) {
						index--;
					} else {
						int num=list03.size();
						for (int i = 0; i < num; i++) {
							list.add(list03.get(i));
						}
					}
					adapter.notifyDataSetChanged();
					//调用刷新完成方法
					listview.onRefreshFinish();
				}
		       
				}.execute();	}			
			});
			
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                                    int position, long id) {
	            // The list entry is one index below the row position, so position 1 opens entry 0.
	            String problem=list.get(position-1).get("problem");	
	            String id1=list.get(position-1).get("id");	            			
	 			Intent intent = new Intent();
	     		intent.putExtra("id", id1);
	     		intent.putExtra("problem", problem);
	     		intent.setClass(SuiShouPaiJiLuActivity.this,YiBanProblemInFoActivity.class);
	     		startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

	            }
	        });
			
			zhuapai.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//返回随手拍抓拍界面
					 onBackPressed();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					finish();
				}
			});
			tuichu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(SuiShouPaiJiLuActivity.this,MainActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			});
			
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 onBackPressed();
					 overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out); 
					 finish();	
				}
			});

	}

	/**
	 * 拼接sql语句
	 * 分页查询，每页显示VIEW_COUNT条数据，index为页数
	 * 
	 * @return
	 */
	public String getSql() {
		StringBuilder sb = new StringBuilder();
		
		// Rows with this imei are numbered by id, newest first, and the outer filter cuts out the
		// page. The page is then sorted by REPORT_DATE, which style 23 turns into yyyy-mm-dd text.
		sb.append(" select * from (select  ROW_NUMBER() OVER (order by id  DESC) as number,id,HID_DISC,convert(varchar(100),REPORT_DATE,23) as REPORT_DATE from hid_record  where imei ='"+imei+"' )b")
		.append("  where   number   between  ")
		.append(index*VIEW_COUNT+1)
		.append("  and  ")
		.append(index * VIEW_COUNT + VIEW_COUNT)
		.append(" order by REPORT_DATE desc");
		
		String sql01 = sb.toString();
		System.out.println("随手拍一般用户sql"+sql01);
		return sql01;
	}
	class MyTask3 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

	       @Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// The field now refers to the returned list, so later load-mores append to this list.
			list = result;
			//判断返回集合是否为空
			if (list != null && list.size() > 0) {
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
			} else {
				//清空页面列表
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
				IsEmptyTool.warnMessage(SuiShouPaiJiLuActivity.this, "无数据或网络异常！");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		 
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// params[0] is the SQL; the url always comes from the field.
			return WsGetYiBanProblem1.getYiBanProblem(params[0], url);
		}

	}

}
