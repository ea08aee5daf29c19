/*
 * Lists today's inspection log entries for the company id stored in "xj_user", optionally narrowed
 * to the position name passed in the intent. MyTask2 loads the first page, rows 1 to 10. A pull-up
 * moves the rowStart/rowEnd window forward by 10 and appends what comes back. A pull-down only
 * waits and redraws. Tapping an entry opens its detail screen, and both the header button and the
 * back key return to Xj_Manager_InfoActivity with target "xjtipsPic". Each of these also finishes
 * this screen.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.adapter.Xj_CheckInfo_Adapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.ExitManager;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.ws.Xj_CheckInfoWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Xj_Chck_Position_InfoActivity extends Activity {
	
	private RefreshListView xj_check_info_list;
	private Xj_CheckInfo_Adapter adapter;
	private ImageButton left_btn;
	/**
	 * A one-based, inclusive window over the query's row numbers, ten rows wide; getSql reads it
	 * each time it builds a query.
	 */
	private int rowStart=1,rowEnd=10;
	private SharedPreferences sp;
	private String url;
	private List<HashMap<String, String>> list;
	private String danweiId;
	private String positionName;
	private TextView common_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xj_check_position_info);
		ExitManager.getInstance().addActivity(this);
		setUpView();
		addListener();
	}

	private void setUpView() {
		url=this.getResources().getString(R.string.url);
		common_title=(TextView) this.findViewById(R.id.common_title);
		common_title.setText("当日信息");
		
		left_btn=(ImageButton) this.findViewById(R.id.left_btn);
		sp=getSharedPreferences("xj_user", MODE_PRIVATE);
		danweiId=sp.getString("xj_comID", null);
		// finish only schedules closing, so the rest of setUpView still runs and starts the first
		// query even after this redirect.
		if(danweiId==null||danweiId.equals("")){
			Toast.makeText(this, "无企业归属！", 1000).show();
			Intent intent01=new Intent(this, Xj_Manager_InfoActivity.class);
			intent01.putExtra("target", "xjtipsPic");
			startActivity(intent01);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		Intent intent=getIntent();
		//获取巡检位置
		positionName=intent.getStringExtra("positionName");
		
		
		xj_check_info_list=(RefreshListView) this.findViewById(R.id.xj_check_info_list);
		list=new ArrayList<HashMap<String,String>>();
		// The task starts before the adapter exists, but onPostExecute runs on the main thread
		// after this method returns, so adapter is set by then.
		new MyTask2().execute(getSql());
		adapter=new Xj_CheckInfo_Adapter(Xj_Chck_Position_InfoActivity.this,list);
		xj_check_info_list.setAdapter(adapter);
	}
	/**
	 * listener
	 */
	private void addListener() {
		xj_check_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position is one higher than the matching index in list, hence arg2 -
				// 1.
				String checkId=list.get(arg2-1).get("checkID");
				Intent intent=new Intent(Xj_Chck_Position_InfoActivity.this, Xj_Check_Position_DetailInfoActivity.class);
				intent.putExtra("checkId", checkId);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}
		});
		// 实现下拉刷新加载
		xj_check_info_list.setOnRefreshListener(new OnRefreshListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// Pull-down does not fetch anything: it waits two seconds, redraws the
						// current rows and ends the refresh animation.
						SystemClock.sleep(2000);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
						xj_check_info_list.onRefreshFinish();
					}
				}.execute();
			}
			// 上拉加载
			@Override
			public void onLoadMoring() {
				new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000); 
						//获取数据
						rowStart=rowStart+10;
						rowEnd=rowEnd+10;
						return Xj_CheckInfoWebService
								.getChckInfo(getSql(), url);
					}
					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						// An empty or null page moves the window back, so the next pull-up asks
						// for the same range again.
						if (list03 == null || list03.size() == 0) {
							rowStart=rowStart-10;
							rowEnd=rowEnd-10;
						} else {
							int size = list03.size();
							for (int i = 0; i < size; i++) {
								list.add(list03.get(i));
							}
						}
						adapter.notifyDataSetChanged();
						xj_check_info_list.onRefreshFinish();
					}
				}.execute();
			}
		});
		// 头部返回  
		left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Xj_Chck_Position_InfoActivity.this, Xj_Manager_InfoActivity.class);
				intent.putExtra("target", "xjtipsPic");
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});

	}
	// 根据企业id和巡检位置获取数据sql
	private String getSql() {
		StringBuilder sb = new StringBuilder();
		// Rows are numbered newest first; CONVERT with style 23 gives today's date as yyyy-mm-dd,
		// so only entries from midnight today onward are kept.
		sb.append("select * from (select " + "Row_Number() over (order by checkPositionTime desc ) as number,"
				+ "id,positionName,checkPositionTime,userName,handleStatus "
				+ "from InspectionLogs where checkPositionTime>= CONVERT(varchar(10), GETDATE(), 23) "
				+ "and DanWeiId='"+escapeSql(danweiId)+"' ");
		// With no position name, or an empty one, all of the company's positions are listed.
		if(positionName!=null&&!positionName.equals("")){
			sb.append(" and positionName='").append(escapeSql(positionName)).append("' ");
		}
		// BETWEEN is inclusive at both ends, so rowStart 1 and rowEnd 10 give ten rows.
		sb.append(")b where  number between   ").append(rowStart)
				.append(" and ").append(rowEnd);
		return sb.toString();
	}
	// 转义sql字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent=new Intent(this, Xj_Manager_InfoActivity.class);
			intent.putExtra("target", "xjtipsPic");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {
		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// list now refers to the fetched result, which later item clicks and pull-up appends
			// use, and the adapter is pointed at the same list.
			list = result;
			if (list != null && list.size() > 0) {
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
			} else {
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
				IsEmptyTool.warnMessage(Xj_Chck_Position_InfoActivity.this, "检索不到数据！");
			}
			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// params[0] is the SQL built when execute was called, so it still holds the window
			// from that moment, rows 1 to 10.
			return Xj_CheckInfoWebService
					.getChckInfo(params[0], url);
		}
	}
}
