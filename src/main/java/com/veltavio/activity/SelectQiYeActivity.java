/*
 * Lets the user pick a company to add to an inspection plan. Login data comes from the
 * "EnforceUser" preferences and the plan id and name from the launching intent; a paged SQL query
 * over 单位概况 is built from that state and run through WsGetDwName on background tasks. Results fill
 * a RefreshListView whose pull-up appends the next ten rows, while a town spinner filled from
 * WsGetSsxzInfo and a name box narrow the query. dwName, xzCode and rangeStart/rangeEnd are the
 * shared query state GetSql reads, so they must be set before it is called. Tapping a row forwards
 * the unit code and name with the plan to the plan-check screen.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavio.adapter.WangGeYuanQiYeAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.ws.WsGetDwName;
import com.veltavio.ws.WsGetSsxzInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectQiYeActivity extends Activity {
	private RefreshListView listView;
	private WangGeYuanQiYeAdapter adapter;
	private ImageButton back;
	private Spinner sp4;
	private ArrayAdapter<String> adapter4;
	private EditText edt;
	private Button btnQuery;
	
	private List<HashMap<String,String>> list4;
	private List<HashMap<String,String>> list;
	
	private String name="";
	private String mima="";
	private String userid="";
	private String areaid="";
	private String url="";
	private String plan_id;
	private String plan_name;
    /**
     * Town code taken from the spinner selection; empty means GetSql adds no street filter.
     */
    String xzCode="";
    /**
     * Trimmed text from the name box, used as a LIKE filter; empty means no name filter.
     */
    private String dwName="";
    
    /**
     * One-based, inclusive ROW_NUMBER window; each load-more moves both ends by 10, so the window
     * always covers ten rows.
     */
    private int rangeStart=1;
	private int rangeEnd=10;
	private TextView title;
	
	private String sql;
	private SharedPreferences sp;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//线程策略对违规只记录日志
		 StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		 StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		 
		setContentView(R.layout.activity_select_qiye);
		
		//UI组件初始化
		setView();
		
		//动态设置Spinner适配器
        initSpinner();
		
		//设置监听器
		addListener();
	}

	/**
	 * UI组件初始化
	 */
	private void setView() {
		list = new ArrayList<HashMap<String,String>>();
		
		//初始化SharePreferences
		sp = getSharedPreferences("EnforceUser", MODE_PRIVATE);
		//读取执法用户信息
		name = sp.getString("EnforceUserName", null);
		//读取密码
		mima = sp.getString("EnforcePwd", null);
		//登陆者iD
		userid = sp.getString("userid", null);
	    // The length of this code decides in initSpinner whether a town list is loaded and whether
	    // it gets an "all towns" entry.
	    areaid = sp.getString("AreaID", null);
	    //现场地址
	    url=getResources().getString(R.string.zjgurl);
	    btnQuery=(Button) findViewById(R.id.btnQuery);
	    listView = (RefreshListView) findViewById(R.id.enforce_com_list);
	    edt=(EditText) findViewById(R.id.et_danweimc);
		back=(ImageButton) findViewById(R.id.left_btn);
		sp4 = (Spinner) findViewById(R.id.sp_szxz);
		title = (TextView) findViewById(R.id.common_title);
		
		title.setText("选择添加企业");
		
		Intent intent =getIntent();
		// plan_id and plan_name are only carried through to the next screen when a row is tapped.
		plan_id=intent.getStringExtra("plan_id");
		plan_name=intent.getStringExtra("plan_name");
		
		
		
		//动态设置Spinner适配器
        initSpinner();
		
		//拼接查询单位名称的SQL语句
		sql =GetSql();
        
		//异步任务加载数据
    	MyTask2 mytask2=new MyTask2();
    	// onPostExecute runs on the main thread after setView has returned, so the adapter created
    	// below already exists when the results arrive.
    	mytask2.execute(sql,url);
    	
		adapter = new WangGeYuanQiYeAdapter(this, list);
		listView.setAdapter(adapter);
		
	}

	
	/**
	 * 拼接查询企业信息的SQL语句
	 */
	private String GetSql() {
		//拼接查询单位名称的SQL语句
		StringBuilder sb=new StringBuilder();
		
		// ROW_NUMBER over the unit code numbers the filtered rows so the outer query can cut out
		// one page; "where 1=1" lets each optional filter start with "and".
		sb.append("select  *  from ( select   ROW_NUMBER() OVER (order by 单位代码 ) as number ," +
				"单位代码 ,单位名称  from  单位概况 where 1=1 ");
		// With the quote doubling, a typed name O'Ke is sent as O''Ke inside the LIKE pattern.
		if (dwName!=null && !dwName.equals("")){
			//转义单引号，防止SQL注入
			sb.append("  and  单位名称 like '%" + dwName.replace("'", "''") + "%'");
		}
		
		if (xzCode!=null && !xzCode.equals("")){
			sb.append("  and  注册地址所在街道牌号='" + xzCode + "'");
		}
		
		// With the defaults this keeps rows 1 to 10; after one load-more it keeps rows 11 to 20.
		sb.append(")t  where  number between " + rangeStart + " and "
				+ rangeEnd);
		
		return  sb.toString();
	}
	
	/**
	 * 设置监听器
	 */
	private void addListener() {
		
        //点击列表获取该项的详细信息
   		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   			@Override
   			public void onItemClick(AdapterView<?> parent, View view,
   					int position, long id) {
   			    //判断点击对象是否存在
   				if (position <= list.size()) {
					//跳转至企业巡查计划-检查历史编辑
   					Intent in = new Intent(SelectQiYeActivity.this, Enforce_Plan_Select_Check_Activity.class);
   					// List indexes are one less than the row position, so position 1 opens list
   					// entry 0.
   					in.putExtra("dwdm",list.get((position-1)).get("dwdm"));
   					in.putExtra("dwmc",list.get((position-1)).get("dwmc"));
   					
   					in.putExtra("plan_id",plan_id);
   					in.putExtra("plan_name", plan_name);
   					
   					startActivity(in);
   					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
   				}
   				
   			}
   		});
         
        //查询
         btnQuery.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			    // A new search restarts at the first ten rows, so its results replace the list
			    // rather than append to it.
			    rangeStart=1;
			    rangeEnd=10;
			    //单位名称查询条件
                dwName=edt.getText().toString().trim();
                //拼接查询SQL语句
                String sql1=GetSql();
                //异步任务加载数据
            	MyTask2 mytask2=new MyTask2();
            	// Only the SQL is passed; doInBackground reads the url from the field.
            	mytask2.execute(sql1);
			}
         
         });
         
		//实现刷新加载更多
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// A pull-down does not query again: it waits two seconds and then redraws
						// the data already held.
						SystemClock.sleep(2000);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
						// 调用刷新完成方法
						listView.onRefreshFinish();
					}
				}.execute();
			}

			@Override
			public void onLoadMoring() {
                // Example: from 1..10 the window becomes 11..20 before GetSql builds the next page
                // query.
                rangeStart+=10;
                rangeEnd+=10;
                sql =GetSql();
                // Copied into a final local so the anonymous task can read it.
                final String sql02 = sql;
				new AsyncTask<Void, Void, List<HashMap<String,String>>>() {
					@Override
					protected List<HashMap<String,String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);
						
		                return WsGetDwName.getDwName(sql02, url);
					}

					@Override
					protected void onPostExecute(List<HashMap<String,String>> list03) {
						if (list03 != null && list03.size() > 0) {
			                int num=list03.size();
			                
			                for (int i = 0; i < num; i++) {
								list.add(list03.get(i));
							}
						} else {
			                // When nothing came back, the window is moved back, so the next pull
			                // asks for the same page again instead of skipping ahead.
			                rangeStart-=10;
			                rangeEnd-=10;
						}
						adapter.notifyDataSetChanged();
						// 调用刷新完成方法
			    		listView.onRefreshFinish();
			    	}
				}.execute();
			}

		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击返回回到上一界面
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

	}

	/**
	 * 加载数据
	 */
	
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

	       @Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// The field now refers to the returned list, and later load-mores append to this list.
			list = result;
			//判断返回集合是否为空
			if (list != null && list.size() > 0) {
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
			} else {
				//清空页面列表
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
				IsEmptyTool.warnMessage(SelectQiYeActivity.this, "无数据或网络异常！");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		 
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// params[0] is the SQL; the url always comes from the field, not from the arguments.
			return WsGetDwName.getDwName(params[0], url);
		}

	}
	/**
	 * 动态设置Spinner适配器
	 */
	private void initSpinner() {
		sp4.setPrompt("所在乡镇");
		new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

			@Override
			protected List<HashMap<String, String>> doInBackground(Void... params) {
				// Only area codes of 6 or 8 characters fetch towns; any other length returns null
				// and leaves the spinner untouched.
				if (areaid.length() == 6 || areaid.length() == 8) {
					return WsGetSsxzInfo.getSsxzInfo(areaid, url);
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<HashMap<String, String>> result) {
				// For 6-character codes an "all towns" entry is put at index 0, so spinner
				// positions are one more than list4 indexes.
				if (areaid.length() == 6) {
					String[] xz;
					list4 = result;

					if (list4 == null || list4.size() <= 0) {
						return;
					}
					xz = new String[list4.size() + 1];
					xz[0] = "全部乡镇";
					for (int i = 0; i < list4.size(); i++) {
						xz[i + 1] = list4.get(i).get("ssxz").trim();
					}
					adapter4 = new ArrayAdapter<String>(SelectQiYeActivity.this,
							com.veltavio.nfc.R.layout.simple_spinner_item, xz);
					adapter4
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp4.setAdapter(adapter4);

					// 设置添加数据
					sp4.setOnItemSelectedListener(new SpinnerSelectedListener());
					sp4.setVisibility(View.VISIBLE);
				} else if (areaid.length() == 8) {
					String[] xz1;
					list4 = result;
					System.out.println("111");
					if (list4 == null || list4.size() <= 0) {
						return;
					}
					xz1 = new String[list4.size()];
					for (int i = 0; i < list4.size(); i++) {

						xz1[i] = list4.get(i).get("ssxz").trim();

					}
					adapter4 = new ArrayAdapter<String>(SelectQiYeActivity.this,
							com.veltavio.nfc.R.layout.simple_spinner_item, xz1);
					adapter4
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp4.setAdapter(adapter4);

					// 设置添加数据
					sp4.setOnItemSelectedListener(new SpinnerSelectedListener());
					sp4.setVisibility(View.VISIBLE);
				}
				// 其他长度的区域编码没有乡镇数据
				if (adapter4 == null) {
					return;
				}
				adapter4
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp4.setAdapter(adapter4);
				// 设置添加数据
				sp4.setOnItemSelectedListener(new SpinnerSelectedListener());
				sp4.setVisibility(View.VISIBLE);
			}
		}.execute();
	}
	
	/**
	 * 动态设置更改街道的适配器监听器
	 *
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		// 返回选择条目
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (parent == sp4) {
				if (areaid.length() == 6) {
					// Example: position 0 ("全部乡镇") clears the filter, and position 3 reads list4
					// entry 2.
					if (position > 0) {
						xzCode = list4.get(position - 1).get("ssxzCode");
					} else {
						xzCode = "";
					}
				} else if (areaid.length() == 8) {
					// No "all" entry exists here, so a town is always chosen and xzCode is never
					// cleared.
					xzCode = list4.get(position).get("ssxzCode");
				}
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key gets the same right-slide exit animation as the title bar back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
