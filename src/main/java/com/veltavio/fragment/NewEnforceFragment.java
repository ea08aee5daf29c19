/*
 * Lists units from a web service page by page and lets the user filter them by name and township
 * before opening one in Enforce_Activity. The login values and area code come from the EnforceUser
 * preferences, and the area code's length, 6 or 8, decides whether the township spinner gets an
 * extra 全部乡镇 entry. GetSql builds a paged SQL string from the shared fields dwName, xzCode,
 * pageStart and pageEnd. Every load path, meaning the first load, the query button and pull-up,
 * rebuilds that string from these fields before calling WsGetDwName.getDwName. Pull-down only
 * redraws the data already held.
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

import com.veltavio.activity.Enforce_Activity;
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

public class NewEnforceFragment extends Fragment {
	private EditText edt;// 单位名称输入框
	private Button btnQuery;// 查询按钮
	private ArrayAdapter<String> adapter4;
	private Spinner sp4;// 所在乡镇
	private List<HashMap<String, String>> list4;
	private RefreshListView listView;
	private WangGeYuanQiYeAdapter adapter;
	private View view;
	private SharedPreferences sp;
	private String name;
	private String mima;
	private String userid;
	
	private String url;
	private String areaid="";
	/**
	 * Township code set by SpinnerSelectedListener; it only changes the list at the next GetSql
	 * call, after pressing query or pulling up.
	 */
	String xzCode="";
	private String dwName="";
	/**
	 * Inclusive 1-based ROW_NUMBER window; each pull-up moves both ends by 10, giving pages 1–10,
	 * 11–20, 21–30.
	 */
	private int pageStart=1;
	private int pageEnd=10;
	private String sql ;// 单位信息列表查询sql

	private List<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>(); 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The thread policy only logs disk and network use on the main thread, while the VM policy
		// kills the process when a SQLite object is leaked.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		view = inflater.inflate(R.layout.enforce_com_fragment, container, false);

		sp = getActivity().getSharedPreferences("EnforceUser", Context.MODE_PRIVATE);
		name = sp.getString("EnforceUserName", null);
		mima = sp.getString("EnforcePwd", null);
		userid=sp.getString("userid", null);
		// initSpinner and SpinnerSelectedListener call length() on this value, so they depend on
		// the AreaID key being present.
		areaid=sp.getString("AreaID", null);
		setupView();
		addListen();
		return view;
	}

	private void setupView() {
		url = getResources().getString(R.string.zjgurl);
		btnQuery = (Button) view.findViewById(R.id.btnQuery);
		listView = (RefreshListView) view.findViewById(R.id.enforce_com_list);
		edt = (EditText) view.findViewById(R.id.et_danweimc);// 获取控件对象
		sp4 = (Spinner) view.findViewById(R.id.sp_szxz);
		initSpinner();
		sql = GetSql(); // 获取单位信息列表sql
		// The first load starts before the adapter is created, but MyTask2's onPostExecute runs
		// later on the UI thread, after setupView has returned, so adapter is set by then.
		new MyTask2().execute(sql, url);
		adapter = new WangGeYuanQiYeAdapter(getActivity(),list);
		listView.setAdapter(adapter);

	}

	private String GetSql() {

		StringBuilder sb = new StringBuilder();
		// The filtered 单位概况 rows are numbered by 单位代码 inside a subquery so the outer where can cut
		// out one page; where 1=1 lets each optional filter start with and.
		sb.append("select  *  from ")
				.append("( select   ROW_NUMBER() OVER (order by 单位代码 ) as number ,单位代码 ,单位名称  from  单位概况 where 1=1 ");
		// Doubling quotes keeps the value inside the SQL literal, e.g. O'Brien is sent as
		// O''Brien.
		if (dwName != null && !dwName.equals("")) {
			// 转义单引号，防止SQL注入
			sb.append("  and  单位名称 like '%").append(dwName.replace("'", "''")).append("%'");
		}
		// Exact match on the township code; an empty code means all townships.
		if (xzCode != null && !xzCode.equals("")) {

			sb.append("  and  注册地址所在街道牌号='").append(xzCode.replace("'", "''")).append("'");

		}

		// With pageStart 11 and pageEnd 20 the query ends with number between 11 and 20.
		sb.append(")t  where  number between ").append(pageStart)
				.append(" and ").append(pageEnd);

		return sb.toString();

	}


	// 列表的点击事件
	private void addListen() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int position = arg2;
				// The click position is one ahead of the list index, so list item i is read at
				// position i+1.
				if (position <= list.size()) {
					Intent intent = new Intent(getActivity(),
							Enforce_Activity.class);
					intent.putExtra("dwdm", list.get(position - 1).get("dwdm"));
					intent.putExtra("dwmc", list.get(position - 1).get("dwmc"));
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		});

		// 查询事件
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new query restarts paging at rows 1–10 and rereads the name box, while the
				// township filter keeps its current spinner value.
				pageStart = 1;
				pageEnd = 10;
				dwName = edt.getText().toString().trim();
				String sql1 = GetSql(); // 获取单位信息列表sql
				// Only the SQL is passed, because MyTask2 reads the url field itself.
				new MyTask2().execute(sql1);

			}
		});

       // ListView上拉下拉刷新事件
		listView.setOnRefreshListener(new OnRefreshListener() {


			@Override
			public void onRefresh() {
				// Pull-down does not fetch again: it waits two seconds off the UI thread, then
				// redraws the current data and ends the refresh state.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(2000);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
						listView.onRefreshFinish();
					}
				}.execute();

			}

			// 上拉
			@Override
			public void onLoadMoring() {

				new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);
						// Both bounds move before GetSql runs so the next page is requested, e.g.
						// 1–10 becomes 11–20.
						pageStart += 10;
						pageEnd += 10;
						sql = GetSql(); // 获取单位信息列表sql
						return WsGetDwName.getDwName(sql, url);
					}


					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						// New rows are appended to the fragment's list, after the rows already
						// loaded.
						int num = list03.size();
						for (int i = 0; i < num; i++) {
							list.add(list03.get(i));
						}
						// 这一页没有取到，下次上拉重新取这一页
						if (num == 0) {
							pageStart -= 10;
							pageEnd -= 10;
						}
						adapter.notifyDataSetChanged();
						listView.onRefreshFinish();
					}
				}.execute();

			}
		});

	}

	private void initSpinner() {

			
		sp4.setPrompt("所在乡镇");
		new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
			@Override
			protected List<HashMap<String, String>> doInBackground(Void... params) {
				// Only 6- or 8-character area codes get a township lookup; any other length
				// returns null and the spinner is left as it was.
				if (areaid.length() == 6 || areaid.length() == 8) {
					return WsGetSsxzInfo.getSsxzInfo(areaid, url);
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<HashMap<String, String>> result) {
				if(areaid.length()==6){
					list4 = result;
					if (list4 == null || list4.size() <= 0) {
						return;
					}
					// Slot 0 holds 全部乡镇, so township i sits at spinner position i+1, which
					// SpinnerSelectedListener undoes with position - 1.
					String strs1[] = new String[list4.size() + 1];
					strs1[0] = "全部乡镇";
					for (int i = 0; i < list4.size(); i++) {
						strs1[i + 1] = list4.get(i).get("ssxz").trim();
					}
					adapter4 = new ArrayAdapter<String>(sp4.getContext(),
							R.layout.simple_spinner_item, strs1);
					adapter4
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					sp4.setAdapter(adapter4);
					sp4.setOnItemSelectedListener(new SpinnerSelectedListener());
					sp4.setVisibility(View.VISIBLE);
				}else if(areaid.length()==8){
				
					list4 = result;
					System.out.println("111");
					if (list4 == null || list4.size() <= 0) {
						return;
					}
					// No all-townships entry here, so spinner positions match list4 indices one to
					// one.
					String strs1[] = new String[list4.size()];
					for (int i = 0; i < list4.size(); i++) {
						strs1[i] = list4.get(i).get("ssxz").trim();
					}
					adapter4 = new ArrayAdapter<String>(sp4.getContext(),
							R.layout.simple_spinner_item, strs1);
					adapter4
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					sp4.setAdapter(adapter4);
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
				sp4.setOnItemSelectedListener(new SpinnerSelectedListener());
				sp4.setVisibility(View.VISIBLE);
			}
		}.execute();

	}
	// 单位信息查询的异步任务
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// A null or empty result still replaces the list, so the adapter shows no rows and the
			// user is warned.
			list=result;
			if (list != null && list.size() > 0) {
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
			} else {
				adapter.changeData(list);
				adapter.notifyDataSetChanged();
				IsEmptyTool.warnMessage(getActivity(), "无数据或网络异常！");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// params[1] is not read; every call uses the url field.
			return WsGetDwName.getDwName(params[0], url);
		}

	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			int position = arg2;
		
			if (arg0 == sp4) {
				// For 6-character areas position 0 is 全部乡镇 and clears the filter; 8-character
				// areas have no such entry, so some township is always selected.
				if (areaid.length() == 6) {
					if (position > 0) {
						xzCode = list4.get(position - 1).get("ssxzCode");
					} else {
						xzCode = "";
					}
				} else if (areaid.length() == 8) {
					xzCode = list4.get(position).get("ssxzCode");
				}
	
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

}
