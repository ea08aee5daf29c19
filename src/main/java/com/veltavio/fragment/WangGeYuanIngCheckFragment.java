/*
 * Shows a paged list of check records for the logged-in user, fetched from a web service with a
 * SQL query built by getSql. Users can filter by unit name, pull down to refresh, or load further
 * pages. onCreateView reads login values from SharedPreferences first: userid feeds the query, and
 * areaid decides how the area spinner is filled. getSql reads the shared fields pageStart, pageEnd
 * and dwName, so they must be set before it is called. MyTask2 replaces the whole list from page
 * one, while load-more moves the row window ten rows ahead and appends, stepping back again if
 * nothing comes back.
 */
package com.veltavio.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavio.activity.ProblemDengJiActivity;
import com.veltavio.adapter.WangGeProblemAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.MyApplication;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WsGetSsxzInfo;
import com.veltavio.ws.WsGetWangGeEnforce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WangGeYuanIngCheckFragment extends Fragment{

	private View view;
	private SharedPreferences sp;
	private Spinner spXiangZhen;
	private ArrayAdapter<String> xiangZhenAdapter;//乡镇下拉框适配器
	private RefreshListView  listView;
	private EditText edt;
	private TextView empty;
	private TipsTool tip;
	private Button btnQuery;
	private String sql;
	private String url;
	private List<HashMap<String, String>> xiangZhenList;
	private WangGeProblemAdapter adapter;
	/**
	 * Its length, 6 or 8, decides both how initSpinner fills the spinner and how
	 * SpinnerSelectedListener maps a position to xzCode.
	 */
	private String areaid="";
	MyApplication application;
	String xzCode="";
	private String dwName="";
	private String    mima  ;
	private String    userid  ;
	private String     name;
	/**
	 * Inclusive ROW_NUMBER window for the current page: 1..10 is the first page, and each
	 * load-more moves both ends by 10 (11..20, then 21..30).
	 */
	private int pageStart = 1;
	private int pageEnd = 10;
	/**
	 * MyTask2 replaces this reference with each fetched result, while load-more appends to it.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_wang_ge_yuan_ing_check, null);
		// Main-thread disk and network access is only logged, but a leaked SQLite object kills the
		// process because of penaltyDeath.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		view = inflater.inflate(R.layout.enforce_com_fragment, container, false);
		// 创建本地对象文件兵获取里面保存的用户登录信息
		sp=getActivity().getSharedPreferences("save_pwd", Context.MODE_PRIVATE);
		// The null defaults leave these fields null when no login was saved; a null userid is
		// concatenated into the query as the text null.
		areaid=sp.getString("AreaID1", null);
		mima=sp.getString("pwd", null);
		userid=sp.getString("userid1", null);
		name=sp.getString("name1", null);
		tip = new TipsTool(getActivity());
		// 初始化控件
		setupView();
		return  view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs only once the fragment is added and visible, so a hint that arrives before
		// onCreateView has built sql starts no fetch.
		if (isVisibleToUser && isVisible()) {
			new MyTask2().execute(sql,url);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	

	private void setupView() {
		// url must be set before initSpinner, whose background task reads it.
		url= getResources().getString(R.string.zjgurl);
		btnQuery = (Button) view.findViewById(R.id.btnQuery);
		listView = (RefreshListView ) view.findViewById(R.id.enforce_com_list);
		edt = (EditText) view.findViewById(R.id.et_danweimc);
		empty = (TextView) view.findViewById(R.id.noSmsData);
		spXiangZhen = (Spinner) view.findViewById(R.id.sp_szxz);
		tip = new TipsTool(getActivity());
		initSpinner();
		addListen();
		// This string is built once with page 1 and an empty name filter; onResume, the pager hint
		// and pull-to-refresh all reuse it, while the query button builds a fresh one.
		sql= getSql();
		 adapter = new WangGeProblemAdapter(getActivity(),list);
		 listView.setDivider(null);
		 listView.setAdapter(adapter);
		 listView.setEmptyView(empty);
	}


	/** 初始化乡镇下拉框
	 */
	private void initSpinner() {
		spXiangZhen.setPrompt("所在乡镇");
		new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
			@Override
			protected List<HashMap<String, String>> doInBackground(Void... params) {
				// Any other area-code length yields null, and onPostExecute then changes nothing
				// because it only handles lengths 6 and 8.
				if (areaid.length() == 6 || areaid.length() == 8) {
					return WsGetSsxzInfo.getSsxzInfo(areaid, url);
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<HashMap<String, String>> result) {
		// For length 6, an extra entry is placed at index 0, so spinner position p maps to
		// xiangZhenList index p-1; for example, 3 results give 4 entries.
		if (areaid.length()==6) {
			xiangZhenList = result;
			if (xiangZhenList==null||xiangZhenList.size()<=0) {
				return;
			}
			String[] xz = new String[xiangZhenList.size()+1];
			xz[0]="全部乡镇";
			for (int i = 0; i < xiangZhenList.size(); i++) {
				xz[i+1]=xiangZhenList.get(i).get("ssxz").trim();
			}
			xiangZhenAdapter = new ArrayAdapter<String>(spXiangZhen.getContext(), R.layout.simple_spinner_item, xz);
			xiangZhenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spXiangZhen.setAdapter(xiangZhenAdapter);
			spXiangZhen.setOnItemSelectedListener(new SpinnerSelectedListener());
			spXiangZhen.setVisibility(View.VISIBLE);
		}else if(areaid.length()==8){
			
			xiangZhenList = result;
			System.out.println("111");
			if (xiangZhenList==null||xiangZhenList.size()<=0) {
				return;
			}
			// For length 8 there is no extra entry, so positions map one-to-one onto
			// xiangZhenList.
			String[] xz = new String[xiangZhenList.size()];
			for (int i = 0; i < xiangZhenList.size(); i++) {
				xz[i]=xiangZhenList.get(i).get("ssxz").trim();
			}
			xiangZhenAdapter = new ArrayAdapter<String>(spXiangZhen.getContext(), R.layout.simple_spinner_item, xz);
			xiangZhenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spXiangZhen.setAdapter(xiangZhenAdapter);
			spXiangZhen.setOnItemSelectedListener(new SpinnerSelectedListener());
			spXiangZhen.setVisibility(View.VISIBLE);
		}

		// If the fetch was empty, both branches return before this point, and the spinner stays as
		// it was.
		if (xiangZhenAdapter == null) {
			return;
		}
		xiangZhenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spXiangZhen.setAdapter(xiangZhenAdapter);
		spXiangZhen.setOnItemSelectedListener(new SpinnerSelectedListener());
		spXiangZhen.setVisibility(View.VISIBLE);
			}
		}.execute();
	}
	/**
	 * Builds a SQL Server query that numbers this user's DangerCheck rows joined to their unit,
	 * newest checkDate first, and keeps numbers pageStart..pageEnd inclusive; convert style 23
	 * renders the date as yyyy-mm-dd. For example, pageStart 11 and pageEnd 20 return the second
	 * page.
	 */
	public String getSql() {
		StringBuilder sb = new StringBuilder();
		sb.append( " select * from(" +
		"select  ROW_NUMBER() OVER (order by  b.checkDate   desc ) as number,"+
		"a.单位名称,b.id,b.checkType, convert(varchar(100),b.checkDate,23) as checkDate from"+
		"  单位概况 a"+
		" join DangerCheck b on a.单位代码 = b.danweiid"+
		"  where userid ='"+userid+"'");
		if(dwName!=null&&!dwName.equals("")){
			// 转义单引号，防止输入内容破坏SQL语句
			sb.append( " and a.单位名称 like '%"+dwName.replace("'", "''")+"%'");
		}
		// The alias on the derived table lets the outer WHERE filter on the computed number
		// column.
		sb.append( ") b  ")
		.append("  where  number  between "+ pageStart +"  and  "+ pageEnd );
		return sb.toString();
	}

	/**
	 * 添加监听
	 */
	private void addListen() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list.size()>0) {
					Intent intent=new Intent(getActivity(), ProblemDengJiActivity.class);
					// The clicked position is shifted down by one before the adapter lookup; the
					// row's id column goes to ProblemDengJiActivity as the "id" extra.
					intent.putExtra("id", adapter.getItem(position-1).get("id"));
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			}
		});
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
					// Resets to the first page and reads the name filter before getSql runs,
					// because getSql reads these fields.
					pageStart = 1;
					pageEnd = 10;
					dwName = edt.getText().toString().trim();
					new MyTask2().execute(getSql());
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// 下拉重新进行加载
				
				new AsyncTask<Void, Void, Void>(){

					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(2000);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
 						// The new rows arrive later in MyTask2.onPostExecute, after
 						// onRefreshFinish has already run here.
 						new MyTask2().execute(sql);
						adapter.notifyDataSetChanged();
						listView.onRefreshFinish();
					}
					
				}.execute();
			}
			
			@Override
			public void onLoadMoring() {
				new AsyncTask<Void, Void, List<HashMap<String, String>>>(){

					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);
						// 翻到下一页
						pageStart += 10; 
						pageEnd +=10;
						return WsGetWangGeEnforce.getEnforce(getSql(),url);
					}

					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						if (list03 == null || list03.size() == 0) {
							pageStart -= 10;
							pageEnd -= 10;
						} else {
							int num = list03.size();
							for (int i = 0; i < num; i++) {
								list.add(list03.get(i));
							}
						}
						//RefreshListView进行更新数据
						adapter.notifyDataSetChanged();
						listView.onRefreshFinish();
					}
					
				}.execute();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads page one every time the fragment resumes.
		new MyTask2().execute(sql,url);
	}
	/**
	 * 加载数据     
	 *
	 */
		
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>>{

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// The field takes the result even when it is null, and the adapter is given that same
			// value in the empty branch.
			list = result;
				if(list != null&&list.size()>0){
					adapter.changeData(list);
					adapter.notifyDataSetChanged();
					tip.cancle();
				}else{
					adapter.changeData(list);
					adapter.notifyDataSetChanged();
					tip.cancle();
					IsEmptyTool.warnMessage(getActivity(), "无数据或网络异常！");
				}
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 每次加载的是第一页
			pageStart = 1;
			pageEnd = 10;
			tip.tips("正在加载数据，请稍后......");
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// Only params[0] is used; the url argument some callers pass is ignored in favour of
			// the field.
			return WsGetWangGeEnforce.getEnforce(params[0], url);
		}
		
	}
	/**
	 * 乡镇下拉框选项
	 * 
	 *
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// For length 6, position 0 clears xzCode; for length 8, every position reads its entry
			// directly.
			if (arg0 == spXiangZhen) {
				
				if (areaid.length()==6) {
					if (arg2>0) {
						xzCode=xiangZhenList.get(arg2-1).get("ssxzCode");
					}else{
						xzCode="";
					}
					
				}else if(areaid.length()==8){
					xzCode=xiangZhenList.get(arg2).get("ssxzCode");
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}
