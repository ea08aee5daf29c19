/*
 * Lists the logged-in user's reward records in pages of ten, optionally limited to a date range
 * chosen through two date-picker dialogs. setView starts the first fetch at once. The query button
 * rereads both date fields and reloads from page one, and load-more advances the window and
 * appends. getSql reads the shared fields userid, the two date strings, pageStart and pageEnd, so
 * these must be set before it is called. MyTask2 replaces the list and shows and hides the loading
 * tip through TipsTool.
 */
package com.veltavio.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.adapter.WangGeYuanRewardAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WsGetRewardInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WangGeYuanRewardFragment extends Fragment {
	private SharedPreferences sp;
	private View view;
	private RefreshListView listview;
	private TextView et_start_date,et_end_date;
	private Button cha_xun;
	private String jiangli_start_date; //开始日期
	private String jiangli_end_date; //结束日期
	private String userid;
	private String url;
	private WangGeYuanRewardAdapter adapter;
	private TextView empty;
	/**
	 * Inclusive row window: 1..10 is the first page, and each successful load-more shifts it by
	 * 10.
	 */
	int pageStart = 1;
	int pageEnd = 10;
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_wang_ge_yuan_reward, container,false);
		setView();
		addListener();
		return view;
	}
	
	private void setView() {
		et_start_date=(TextView) view.findViewById(R.id.et_startdate);
		et_end_date=(TextView) view.findViewById(R.id.et_enddate);
		cha_xun=(Button) view.findViewById(R.id.btn_chaxun);
		listview = (RefreshListView) view.findViewById(R.id.listview_jiangli);
		empty = (TextView) view.findViewById(R.id.noSmsData);
		url = getResources().getString(R.string.zjgurl);	
		sp=this.getActivity().getSharedPreferences("save_pwd", Context.MODE_PRIVATE);
		// This stays null when no login was saved, and getSql would then embed the text null.
		userid=sp.getString("userid1", null);
		//默认数据
		new MyTask2().execute(getSql());
	    
		adapter = new WangGeYuanRewardAdapter(getActivity(),list);
		listview.setDivider(null);
		listview.setAdapter(adapter);
		listview.setEmptyView(empty);
	}
	
	/**
	 * 添加监听
	 */
	private void addListener() {
		et_start_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog opens on today's date.
				Calendar cal=Calendar.getInstance();
			    int year=cal.get(Calendar.YEAR);
			    int month=cal.get(Calendar.MONTH);
			    int day=cal.get(Calendar.DAY_OF_MONTH);
			    DatePickerDialog dpd=new DatePickerDialog(getActivity(),
			            new DatePickerDialog.OnDateSetListener(){
			        @Override
			        public void  onDateSet(DatePicker view ,int year,int monthOfYear,int dayOfMonth){
			        	cal.set(year, monthOfYear, dayOfMonth);
			        	// monthOfYear is zero-based, hence the +1, and nothing is zero-padded:
			        	// month index 2, day 5 becomes Y-3-5.
			        	et_start_date.setText(new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth)
			        			.toString());
			        	et_start_date.setTextColor(Color.parseColor("#000000"));
			        }
			},year,month,day);
			dpd.show();
			}
		});
		et_end_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Calendar cal=Calendar.getInstance();
			    int year=cal.get(Calendar.YEAR);
			    int month=cal.get(Calendar.MONTH);
			    int day=cal.get(Calendar.DAY_OF_MONTH);
			    DatePickerDialog dpd=new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener(){
			        @Override
			        public void  onDateSet(DatePicker view ,int year,int monthOfYear,int dayOfMonth){
			            //将日历对象设置为当前选中的时间
			            cal.set(year, monthOfYear, dayOfMonth);
			            et_end_date.setText(new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth)
			        			.toString());
			            et_end_date.setTextColor(Color.parseColor("#000000"));
			        }
			},year,month,day);
			dpd.show();
			}
		});
		cha_xun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageStart = 1; 
				pageEnd = 10;
				jiangli_end_date = et_end_date.getText().toString(); 
				jiangli_start_date = et_start_date.getText().toString();
				// A query is refused only when both dates are non-empty and textually equal; an
				// empty or one-sided range still runs.
				if(jiangli_start_date!=null&&jiangli_end_date!=null&&
						!jiangli_start_date.equals("")&&!jiangli_end_date.equals("")&&jiangli_start_date.equals(jiangli_end_date) ){
					Toast.makeText(getActivity(), "日期不能相同哟！", Toast.LENGTH_SHORT).show();
				}else{
					new MyTask2().execute(getSql());
				}
				
			}
		});
		listview.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh here only waits and redraws; it fetches nothing.
				new AsyncTask<Void, Void, Void>(){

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
				new AsyncTask<Void, Void, List<HashMap<String, String>>>(){

					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);
						// 翻到下一页
						pageStart += 10; 
						pageEnd +=10;
						return WsGetRewardInfo.getReward(getSql(),url);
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
						listview.onRefreshFinish();
					}
					
				}.execute();
			}
		});
		
	}
	/**
	 * Numbers this user's Reward rows by jianglidate ascending and keeps rows pageStart..pageEnd
	 * inclusive; each date bound is added only when its string is non-empty.
	 */
	public String getSql() {
		StringBuilder sb = new StringBuilder(); 
		sb.append(" select * from(")
		.append("select  ROW_NUMBER() OVER (order by  jianglidate) as number,")
		.append("convert(varchar(100),jianglidate,23) as jianglidate,")
		.append("jine, xzjine  from Reward  where userid ="+"'"+userid+"'");
		if(jiangli_start_date!=null&&!jiangli_start_date.equals("")){
		sb.append(" and  jianglidate > = '"+jiangli_start_date+"'") ;
		}
		if (jiangli_end_date!=null&&!jiangli_end_date.equals("")) {
			sb.append("  and  jianglidate < ='"+jiangli_end_date+"'");
		}
		sb.append(")b  ")
		.append("  where  number   between "+pageStart+"  and  "+pageEnd);
		
		return sb.toString();
	}
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>>{

		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// The list reference is replaced even when the result is null.
			list = result;
				if(list != null&&list.size()>0){
					TipsTool.close(getActivity());
					adapter.changeData(list);
					adapter.notifyDataSetChanged();

				}else{
					TipsTool.close(getActivity());
					adapter.changeData(list);
					adapter.notifyDataSetChanged();
					IsEmptyTool.warnMessage(getActivity(), "无数据或网络异常！");
				}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the file's query button, this task leaves pageStart and pageEnd untouched.
			TipsTool.tishi(getActivity(),"正在加载，请稍后...");
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			return WsGetRewardInfo.getReward(params[0], url);
		}
		
	}

}
