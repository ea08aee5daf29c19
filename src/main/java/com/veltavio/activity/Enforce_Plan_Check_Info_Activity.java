/*
 * Shows one enterprise's inspection record on an Android screen: the unit's details, the
 * inspection's details and a paged list of problems found. On creation it reads dwmc, dwdm and id
 * from the launching Intent and builds SQL text with quote-doubled literals. Three AsyncTasks then
 * pass that SQL and the url field to static helpers and fill text views or the list adapter with
 * the returned rows on the UI thread. Paging shares index and list2 between getSql03 and the
 * load-more callback. Tapping a problem row opens a detail screen with that row's id.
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
import android.widget.TextView;

import com.veltavio.adapter.Enforce_check_adapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.ws.WsGetDwName;
import com.veltavio.ws.WsGetEnforceProblem;
import com.veltavio.ws.WsGetYiBanProblem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Enforce_Plan_Check_Info_Activity extends Activity {

	private Enforce_check_adapter adapter;
	private List<HashMap<String, String>> list;
	private List<HashMap<String, String>> list1;
	private List<HashMap<String, String>> list2;
	private TextView dwmc;
	private TextView dwdz;
	private TextView fddbr;
	private TextView frdh;
	private TextView dwfzr;
	private TextView dwfzrsj;
	private TextView jgdl;
	private TextView jgxl;
	private TextView jcbm;
	private TextView jcry;
	private TextView jcrs;
	private TextView jcsj;
	private TextView jcfw;
	private TextView jclx;
	private TextView jcqk;
    private RefreshListView listview;
    private TextView title;
	private TextView czwt;
     private TextView yhlb;
	private TextView zgqx;
	private TextView zgcs;
	private ImageButton back;
	private String dwmc1;
	private String dwdm1;
	private String id;
	private  String  plan_id;
	private String url;
	 /**
	  * index is the zero-based page number and VIEW_COUNT the rows per page, so index 2 selects
	  * rows 21 to 30.
	  */
	 private int index = 0;
	    private int VIEW_COUNT = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The thread policy only logs disk or network work done on the main thread, while the VM
		// policy kills the process when a SQLite object is leaked.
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
		setContentView(R.layout.activity_enforce_plan_check_info);
		// setView must run first because addListener uses listview and back and builds SQL from
		// the id that setView reads.
		setView();
		addListener();		
	}

	private void setView() {
		 title = (TextView) findViewById(R.id.common_title);
		 back = (ImageButton) findViewById(R.id.left_btn);
    listview = (RefreshListView) findViewById(R.id.listview);
    dwmc = (TextView) findViewById(R.id.tvdwmc);
    dwdz = (TextView) findViewById(R.id.tvdwdz);
    fddbr = (TextView) findViewById(R.id.tvfddbr);
    frdh = (TextView) findViewById(R.id.tvfrsj);
    dwfzr = (TextView) findViewById(R.id.tvdwfzr);
    dwfzrsj = (TextView) findViewById(R.id.tvdwfzrsj);
    jgdl = (TextView) findViewById(R.id.tvjgzhy);
    jgxl = (TextView) findViewById(R.id.tvjgfhy);
    jcbm = (TextView) findViewById(R.id.tvjcbm);
    jcry = (TextView) findViewById(R.id.tvjcry);
    jcrs = (TextView) findViewById(R.id.tvjcrs);
    jcsj = (TextView) findViewById(R.id.tvjcsj);
    jcfw = (TextView) findViewById(R.id.tvjcfw);
    jclx = (TextView) findViewById(R.id.tvjclx);
    jcqk = (TextView) findViewById(R.id.tvjcqk);
    title.setText("企业检查基本情况");
    Intent intent=this.getIntent();
    dwmc1=intent.getStringExtra("dwmc");
    dwdm1=intent.getStringExtra("dwdm");
    id=intent.getStringExtra("id");
    dwmc.setText(dwmc1);
    // url is set before any task starts because each task's doInBackground reads this field.
    url = getString(R.string.zjgurl); 
    list=new ArrayList<HashMap<String, String>>();
    list1=new ArrayList<HashMap<String, String>>();
    list2=new ArrayList<HashMap<String, String>>();
	// MyTask2 and MyTask3 fill separate views, so the order in which they finish does not matter.
	new MyTask2().execute(getSql01());
	 new MyTask3().execute(getSql02());
	}

	/**
	 * Numbers this inspection's problems by id, newest first, and keeps the window for the current
	 * index; with index 0 and VIEW_COUNT 10 this is "between 1 and 10".
	 */
	private String getSql03() {
		StringBuffer sb = new StringBuffer();
		sb.append(" select*from(");
		sb.append("  select  ROW_NUMBER() OVER (order by id  DESC) as number, id,");
		sb.append("hid_compre_check_id,hid_check_problem ");
		sb.append("  from   hid_compre_check_problem   where   hid_compre_check_id  = '" + escapeLiteral(id) + "'" + ")b  ");
		sb.append("  where   number   between "+(index*VIEW_COUNT+1)+"  and  ");
		sb.append(index*VIEW_COUNT+VIEW_COUNT);
		return sb.toString();
	}
	
	private String getSql02() {
		StringBuffer sb = new StringBuffer();
		sb.append(" select   INVEST_DEPT , INVEST_MAN ,INVEST_MAN_NUM,INVEST_DATE,HID_POSITION,serverType  ,checkGk  from    hid_compre_check where id ='"
				+ escapeLiteral(id) + "'");
		return sb.toString();
	}

	/**
	 * String.valueOf turns a null extra into the text "null", and doubling each single quote keeps
	 * a value such as a'b inside its literal as a''b.
	 */
	private static String escapeLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}
	private String getSql01() {
		StringBuffer sb = new StringBuffer();
		sb.append("  select   a.经济类型, a.单位代码 ,a.单位名称,a.单位电话,a.单位负责人,a.法定代表人,a.法人手机,a.监管主行业大类,a.监管主行业小类,b.名称 as 区县,c.名称 as 街道,d.名称 as 村, a.注册地址 from 单位概况 a left join 区县代码  b on a.注册地址所在区县=b.区县代码 left join 街道代码 c on  a.注册地址所在街道牌号=c.街道代码 left join 村代码 d on a.注册地址所在村=d.村代码   ");
		sb.append("  where  单位代码='"+escapeLiteral(dwdm1)+"'");
		return sb.toString();

	}

	private void addListener() {
		 // The adapter is created after this task starts, but onPostExecute is posted to the main
		 // thread and so runs only after this method returns, by which time adapter is set.
		 new MyTask4().execute(getSql03());
		// The adapter starts with the empty list2; MyTask4 later replaces list2 and hands the new
		// list over through changeData.
		adapter=new Enforce_check_adapter(this, list2);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Enforce_Plan_Check_Info_Activity.this,
						Enforce_check_problem_info_Activity.class);
				// Positions are offset by one here, so tapping position 1 opens list2 entry 0.
				intent.putExtra("id",
						list2.get(position-1).get("id"));
				intent.putExtra("dwmc", dwmc1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
	}
});
		listview.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A pull refresh reloads nothing: it waits two seconds off the UI thread, then
				// redraws the rows already held and closes the refresh indicator.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(2000);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
					
				}.execute();
			}
			
			@Override
			public void onLoadMoring() {
				// index is raised before getSql03 runs so the query asks for the next page, and
				// the SQL is captured in a final local before the background thread starts.
				index=index + 1;
				final String sql2 = getSql03();
				new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
					
					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);
						return WsGetEnforceProblem.getEnforce(sql2, url);
					}

					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						// New rows are appended to list2, the same list the adapter was given by
						// changeData, so notifyDataSetChanged shows them.
						if (list03 != null && list03.size() > 0) {
							int num = list03.size();
							for (int i = 0; i < num; i++) {
								list2.add(list03.get(i));
							}
						} else {
							// With no rows the page counter goes back, so the next load-more asks
							// for the same page again.
							index=index - 1;
						}
						adapter.notifyDataSetChanged();
						//通知ListView 刷新数据
						listview.onRefreshFinish();
					}
					
				}.execute();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key runs onBackPressed with the slide-right animation on key down, then is
		// still passed to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			break;

		}
		return super.onKeyDown(keyCode, event);
	}
	
/**
 * Loads the unit's details from getSql01 and shows only the first returned row; the keys read
 * here, such as dz and fddbr, are those of the helper's maps rather than the selected column
 * names.
 */
class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {
		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
        list=result;
        if (null != list && list.size() > 0){
        	dwdz.setText(list.get(0).get("dz"));
        	fddbr.setText(list.get(0).get("fddbr"));
        	frdh.setText(list.get(0).get("frsj"));
        	dwfzr.setText(list.get(0).get("dwfzr"));
        	dwfzrsj.setText(list.get(0).get("dwdh"));
        	jgdl.setText(list.get(0).get("jgzhydl"));
        	jgxl.setText(list.get(0).get("jgzhyxl"));
        	
        } else {
			// A null or empty result shows the same warning whether the data is missing or the
			// call failed.
			IsEmptyTool.warnMessage(Enforce_Plan_Check_Info_Activity.this, "无数据或网络异常！");
		}
			}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			return WsGetDwName.getDwName(params[0], url);
		}
	}
/**
 * Loads the inspection's details and fills the views from the first row, keyed by the selected
 * column names.
 */
class MyTask3 extends AsyncTask<String, Double, List<HashMap<String, String>>> {
	@Override
	protected void onPostExecute(List<HashMap<String, String>> result) {
		super.onPostExecute(result);
	list1=result;
	if (null != list1 && list1.size() > 0){
    	jcbm.setText(list1.get(0).get("INVEST_DEPT"));
    	jcry.setText(list1.get(0).get("INVEST_MAN"));
    	jcrs.setText(list1.get(0).get("INVEST_MAN_NUM"));
    	jcsj.setText(list1.get(0).get("INVEST_DATE"));
    	jcfw.setText(list1.get(0).get("HID_POSITION"));
    	jclx.setText(list1.get(0).get("serverType"));
    	jcqk.setText(list1.get(0).get("checkGk"));
    	
    } else {
		IsEmptyTool.warnMessage(Enforce_Plan_Check_Info_Activity.this, "无数据或网络异常！");
	}
			}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<HashMap<String, String>> doInBackground(String... params) {
		// The passed parameter is ignored and getSql02 is rebuilt here; it gives the same text
		// because id does not change after setView.
		return WsGetYiBanProblem.getYiBanProblem(getSql02(), url);
	}

}
/**
 * Loads the first page of problems built by getSql03 at index 0.
 */
class MyTask4 extends AsyncTask<String, Double, List<HashMap<String, String>>> {
	@Override
	protected void onPostExecute(List<HashMap<String, String>> result) {
		super.onPostExecute(result);
	// list2 is replaced by the result even when it is null or empty, and the adapter receives it
	// either way so the list always matches the last load.
	list2=result;
	if (null != list2 && list2.size() > 0){
		adapter.changeData(list2);
				adapter.notifyDataSetChanged();
    	
    } else {
    	adapter.changeData(list2);
		adapter.notifyDataSetChanged();
		IsEmptyTool.warnMessage(Enforce_Plan_Check_Info_Activity.this, "无数据或网络异常！");
	}
			}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<HashMap<String, String>> doInBackground(String... params) {
		return WsGetEnforceProblem.getEnforce(params[0], url);
	}

}
}
