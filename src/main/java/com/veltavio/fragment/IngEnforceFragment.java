/*
 * Shows a paged list of inspection plans fetched from a web service and lets the user filter it by
 * name and by date range. onCreateView reads the saved login values, then setView builds the first
 * query with getSql and starts MyTask2, whose result replaces list and the adapter's data. The
 * query button, the two date pickers and the list listeners all share the filter fields and the
 * rowStart/rowEnd window. The query button resets the window to rows 1 to 10, load-more shifts it
 * by ten and appends the new rows, and tapping a row opens the plan detail screen with that plan's
 * id and name.
 */
package com.veltavio.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.activity.Enforce_Plan_Check_Acitivity;
import com.veltavio.adapter.IngEnforceAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.ws.WsGetIngEnforce;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class IngEnforceFragment extends Fragment {

	SharedPreferences sp;
	private String sql;
	private View view;
	String name, mima;
	private String areaId = "";
	String areaid = "";
	String userid;
	private Button btnQuery;
	private TextView et_enddate;
	private TextView et_startdate;
	String jcmc;
	private EditText et_jcmc;
	String jcstartdate;
	String jcenddate;
	private ArrayAdapter<String> adapter4;
	private List<HashMap<String, String>> list4;
	/**
	 * The window is one-based and inclusive; rowStart 1 and rowEnd 10 ask for the first page of
	 * ten.
	 */
	private int rowStart = 1;
	private int rowEnd = 10;

	private RefreshListView listView;
	private IngEnforceAdapter adapter;
	private String url;
	/**
	 * Backs the adapter and the item clicks; MyTask2 replaces it with each new result, and
	 * load-more appends to it.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_ingenforce, container, false);
		// Logs any disk or network access made on the main thread; the VM policy ends the process
		// when it detects a leaked SQLite object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		// Each of the values below is null when it has not yet been stored in these preferences.
		sp = this.getActivity().getSharedPreferences("EnforceUser", Context.MODE_PRIVATE);

		name = sp.getString("EnforceUserName", null);

		mima = sp.getString("EnforcePwd", null);

		userid = sp.getString("userid", null);

		areaId = sp.getString("AreaID", null);

		setView();
		addListen();
		return view;
	}

	private void setView() {
		url = getString(R.string.zjgurl);
		btnQuery = (Button) view.findViewById(R.id.btnQuery);
		listView = (RefreshListView) view.findViewById(R.id.enforce_com_list);
		et_jcmc = (EditText) view.findViewById(R.id.et_danweimc);
		et_startdate = (TextView) view.findViewById(R.id.et_startdate);
		et_enddate = (TextView) view.findViewById(R.id.et_enddate);

		// 查询检查计划
		sql = getSql();
		// The request starts before the adapter is created, but onPostExecute runs later on the
		// main thread, after this method has already set adapter.
		new MyTask2().execute(sql);

		adapter = new IngEnforceAdapter(getActivity(), list);
		listView.setDivider(null);
		listView.setAdapter(adapter);

	}

	// 获取检查计划列表
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// A null or empty result is still passed to changeData, so the old rows are replaced
			// before the warning appears.
			list = result;
			if (null != list && list.size() > 0) {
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
		protected List<HashMap<String, String>> doInBackground(String... arg0) {
			// arg0[0] is the SQL text built by getSql; it is passed with url to WsGetIngEnforce,
			// which returns one map per row.
			return WsGetIngEnforce.getEnforce(arg0[0], url);
		}
	}

	/**
	 * Builds a T-SQL paging query. ROW_NUMBER numbers the plans newest id first, the 2=2 clause
	 * lets every filter begin with and, and the outer where keeps only rows rowStart to rowEnd.
	 * Example: with rowStart 11, rowEnd 20 and no filters, the query returns the second page of
	 * ten, sorted by INVEST_DATE descending.
	 */
	private String getSql() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("select * from ( ")
				.append("select  ROW_NUMBER() OVER (order by  ")
				.append(" id  desc ")
				.append(") as number,id,INVEST_NAME,INVEST_DEPT,convert(varchar(100),INVEST_DATE,23) as INVEST_DATE ,modelName,  modelPath  from hid_plan_record   where  ").append("2=2 ");
		if (jcmc != null && !jcmc.equals("")) {
			// Single quotes in the name are doubled so that they stay inside the LIKE pattern's
			// string literal.
			buffer.append(" and INVEST_NAME  like ").append("'%").append(jcmc.replace("'", "''"))
					.append("%'");
		}
		if (jcstartdate != null && !jcstartdate.equals("")) {
			// The start and end dates are inserted as the text shown in their fields; dates chosen
			// in the picker have the form yyyy-MM-dd.
			buffer.append(" and ").append(" INVEST_DATE >= ").append("'")
					.append(jcstartdate).append("'");
		}
		if (jcenddate != null && !jcenddate.equals("")) {
			buffer.append("  and ").append(" INVEST_DATE <= ").append("'")
					.append(jcenddate).append("'");
		}
		// The filters apply inside the numbered subquery, so the window counts only the rows that
		// match them.
		buffer.append(")b where  number between   ").append(rowStart)
				.append(" and ").append(rowEnd).append("  order by INVEST_DATE desc");// 翻页SQL
		return buffer.toString();
	}

	private void addListen() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						Enforce_Plan_Check_Acitivity.class);
				// The position is one more than the index into list, so position 1 reads list
				// index 0.
				intent.putExtra("id", list.get(arg2 - 1).get("id"));
				intent.putExtra("plan_name",
						list.get(arg2 - 1).get("INVEST_NAME"));
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		// 结束时间
		et_enddate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog opens on today's date; Calendar's month is zero-based, which is also
				// what the picker expects.
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH); // 注意月份，月份是从0~11的整数
				int day = cal.get(Calendar.DATE);

				DatePickerDialog dpd = new DatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker arg0, int year,
									int monthOfYear, int dayOfMonth) {
								cal.set(year, monthOfYear, dayOfMonth);
								String mm;
								String dd;
								String ydate;
								// Pads month and day to two digits. For example, monthOfYear 2 and
								// dayOfMonth 5 give mm "03" and dd "05", so the text ends in
								// -03-05.
								if ((monthOfYear + 1) < 10) {
									mm = "0" + (monthOfYear + 1);
								} else {
									mm = String.valueOf((monthOfYear + 1));
								}
								if (dayOfMonth < 10) {
									dd = "0" + dayOfMonth;
								} else {
									dd = String.valueOf(dayOfMonth);
								}
								ydate = year + "-" + mm + "-" + dd;
								et_enddate.setText(ydate);
								et_enddate.setTextColor(Color
										.parseColor("#000000"));
							}
						}, year, month, day);
				dpd.show();
			}
		});

		// 开始时间
		et_startdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH); // 注意月份，月份是从0~11的整数
				int day = cal.get(Calendar.DATE);

				DatePickerDialog dpd = new DatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker arg0, int year,
									int monthOfYear, int dayOfMonth) {
								// Formats the chosen date the same way as the end-date picker, but
								// writes it to the start field.
								cal.set(year, monthOfYear, dayOfMonth);
								String mm;
								String dd;
								String ydate;
								if ((monthOfYear + 1) < 10) {
									mm = "0" + (monthOfYear + 1);
								} else {
									mm = String.valueOf((monthOfYear + 1));
								}
								if (dayOfMonth < 10) {
									dd = "0" + dayOfMonth;
								} else {
									dd = String.valueOf(dayOfMonth);
								}
								ydate = year + "-" + mm + "-" + dd;
								et_startdate.setText(ydate);
								et_startdate.setTextColor(Color
										.parseColor("#000000"));
							}
						}, year, month, day);
				dpd.show();
			}
		});

		// 条件查询
		btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Copies the filters into the fields that getSql reads and restarts paging at the
				// first page.
				jcmc = et_jcmc.getText().toString().trim();
				jcstartdate = et_startdate.getText().toString();
				jcenddate = et_enddate.getText().toString();
				rowStart = 1;
				rowEnd = 10;
				// Non-empty start and end dates that are equal are refused with a toast, and no
				// request is sent.
				if (jcstartdate != null && jcenddate != null
						&& !jcstartdate.equals("") && !jcenddate.equals("")
						&& jcstartdate.equals(jcenddate)) {
					Toast.makeText(getActivity(), "日期不能相同哟！",
							Toast.LENGTH_SHORT).show();
				} else {

					String sql1 = getSql();
					new MyTask2().execute(sql1);
				}

			}
		});

		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh only waits two seconds off the main thread and then redraws the
				// current list; it requests no new data.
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

			@Override
			public void onLoadMoring() {
				// Moves the window forward one page before building the query, so rows 1 to 10
				// become rows 11 to 20.
				rowStart = rowStart + 10;
				rowEnd = rowEnd + 10;
				final String sql02 = getSql();
				new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);
						// Both the delay and the request run on the background thread.
						return WsGetIngEnforce.getEnforce(sql02, url);
					}

					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						if (list03 != null && list03.size() > 0) {
							int num = list03.size();
							for (int i = 0; i < num; i++) {
								// New rows are added after the ones already shown, keeping their
								// server order.
								list.add(list03.get(i));
							}
						} else {
							// An empty or failed page moves the window back, so the next load-more
							// asks for the same page again.
							rowStart = rowStart - 10;
							rowEnd = rowEnd - 10;
						}
						adapter.notifyDataSetChanged();
						// Ends the loading state in both cases so that the list can trigger
						// another load.
						listView.onRefreshFinish();
					}
				}.execute();
			}
		});
	}

}
