/*
 * Lists the companies in a grid worker's area ten at a time. The area code AreaID1 comes from the
 * save_pwd preferences, and queries go to the web service at zjgurl. getSql reads the shared
 * fields areaid, xzCode, dwName, pageStart and pageEnd, so the spinner, the query button and
 * load-more set those fields before a query runs. A query replaces the list, loading more appends
 * the next page, and tapping a row opens WangGeYuanCheckActivity for that company.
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

import com.veltavio.activity.WangGeYuanCheckActivity;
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

/**
 * 网格员：辖区企业列表（检查登记）
 */
public class WangGeYuanCheckFragment extends Fragment {
	private View view;
	private EditText edt;// 单位名称输入框
	private Button btnQuery;// 查询按钮
	private Spinner spXiangZhen;// 所在乡镇
	private ArrayAdapter<String> xiangZhenAdapter;
	private List<HashMap<String, String>> xiangZhenList;
	private RefreshListView listView;
	private TextView empty;
	private WangGeYuanQiYeAdapter adapter;
	private SharedPreferences sp;
	private String url;
	/**
	 * Six characters are treated as a district code and eight as a street code. Any other length
	 * adds no area filter and leaves the township spinner empty.
	 */
	private String areaid = "";
	private String xzCode = "";
	private String dwName = "";
	/**
	 * Row-number window, inclusive at both ends. 1..10 is the first page, and each load-more moves
	 * it by 10 to 11..20.
	 */
	private int pageStart = 1;
	private int pageEnd = 10;
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detects disk and network access on this thread and only logs it. Such calls made here,
		// like the township lookup in initSpinner, are reported but not stopped.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		view = inflater.inflate(R.layout.fragment_wang_ge_yuan_check, container, false);
		sp = getActivity().getSharedPreferences("save_pwd", Context.MODE_PRIVATE);
		areaid = sp.getString("AreaID1", "");
		url = getResources().getString(R.string.zjgurl);
		btnQuery = (Button) view.findViewById(R.id.btnQuery);
		edt = (EditText) view.findViewById(R.id.et_dwmc);
		spXiangZhen = (Spinner) view.findViewById(R.id.sp_wanggeyuan);
		listView = (RefreshListView) view.findViewById(R.id.listview_wanggeyuan);
		empty = (TextView) view.findViewById(R.id.noSmsData);
		initSpinner();
		adapter = new WangGeYuanQiYeAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		listView.setEmptyView(empty);
		addListen();
		new MyTask2().execute(getSql());
		return view;
	}

	// 辖区（区县或乡镇）内的企业
	private String getSql() {
		StringBuilder sb = new StringBuilder();
		// ROW_NUMBER ordered by 单位代码 numbers the filtered companies so the outer select can cut
		// out one page. The where 1=1 lets every filter start with and.
		sb.append("select  *  from ( select   ROW_NUMBER() OVER (order by 单位代码 ) as number ,单位代码 ,单位名称  from  单位概况 where 1=1 ");
		if (areaid.length() == 6) {
			// Single quotes in each value are doubled so they stay inside the SQL string literal.
			sb.append("  and  注册地址所在区县='").append(areaid.replace("'", "''")).append("'");
		} else if (areaid.length() == 8) {
			sb.append("  and  注册地址所在街道牌号='").append(areaid.replace("'", "''")).append("'");
		}
		// A chosen township adds a street condition with the township's code. For an
		// eight-character area this is a second street condition next to the area's own.
		if (xzCode != null && !xzCode.equals("")) {
			sb.append("  and  注册地址所在街道牌号='").append(xzCode.replace("'", "''")).append("'");
		}
		if (dwName != null && !dwName.equals("")) {
			sb.append("  and  单位名称 like '%").append(dwName.replace("'", "''")).append("%'");
		}
		sb.append(")t  where  number between ").append(pageStart).append(" and ").append(pageEnd);
		return sb.toString();
	}

	private void addListen() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(), WangGeYuanCheckActivity.class);
				// arg2 counts the list's header row, so position 1 is the first company, hence the
				// minus one.
				intent.putExtra("dwmc", list.get(arg2 - 1).get("dwmc"));
				intent.putExtra("danweiid", list.get(arg2 - 1).get("dwdm"));
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search resets the window to rows 1..10 and picks up the current name text.
				pageStart = 1;
				pageEnd = 10;
				dwName = edt.getText().toString().trim();
				new MyTask2().execute(getSql());
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// Pull-to-refresh only waits two seconds off the main thread, then redraws
						// the current rows without querying again.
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

			@Override
			public void onLoadMoring() {
				new AsyncTask<Void, Void, List<HashMap<String, String>>>() {
					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						// Moves the window before building the SQL, for example from 1..10 to
						// 11..20. onPostExecute then appends the returned rows on the main thread.
						pageStart += 10;
						pageEnd += 10;
						return WsGetDwName.getDwName(getSql(), url);
					}

					@Override
					protected void onPostExecute(List<HashMap<String, String>> result) {
						list.addAll(result);
						adapter.notifyDataSetChanged();
						listView.onRefreshFinish();
					}
				}.execute();
			}
		});
	}

	// 所在乡镇下拉框
	private void initSpinner() {
		spXiangZhen.setPrompt("所在乡镇");
		if (areaid.length() != 6 && areaid.length() != 8) {
			return;
		}
		xiangZhenList = WsGetSsxzInfo.getSsxzInfo(areaid, url);
		if (xiangZhenList == null || xiangZhenList.size() <= 0) {
			return;
		}
		// A district puts an all-townships entry at index 0, which shifts every township down by
		// one. A street code lists only the townships.
		int first = areaid.length() == 6 ? 1 : 0;
		String[] xz = new String[xiangZhenList.size() + first];
		if (first == 1) {
			xz[0] = "全部乡镇";
		}
		for (int i = 0; i < xiangZhenList.size(); i++) {
			xz[i + first] = xiangZhenList.get(i).get("ssxz").trim();
		}
		xiangZhenAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, xz);
		xiangZhenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spXiangZhen.setAdapter(xiangZhenAdapter);
		spXiangZhen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (areaid.length() == 6) {
					// For a district, position 0 clears the township filter and position n uses
					// xiangZhenList entry n-1, so position 2 picks the second township. Otherwise
					// positions map directly. The choice applies only on the next query.
					xzCode = position > 0 ? xiangZhenList.get(position - 1).get("ssxzCode") : "";
				} else {
					xzCode = xiangZhenList.get(position).get("ssxzCode");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	// 企业信息查询的异步任务
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {
		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// The list field is replaced along with the adapter's, so row clicks and later appends
			// use the same list the adapter shows.
			list = result;
			adapter.changeData(list);
			adapter.notifyDataSetChanged();
			if (list == null || list.size() <= 0) {
				// A null result and an empty one get the same warning, which covers both no data
				// and a network error.
				IsEmptyTool.warnMessage(getActivity(), "无数据或网络异常！");
			}
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			return WsGetDwName.getDwName(params[0], url);
		}
	}
}
