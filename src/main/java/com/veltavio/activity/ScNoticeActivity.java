/*
 * Shows a paged list of notices fetched from a web service, with a title search, pull-to-refresh,
 * load-more and a popup that renders one notice's HTML body. setupView attaches the adapter and,
 * when the network is up, runs MyTask2 with the first page's query; otherwise a dialog offers the
 * wireless settings screen or closes the activity. The fields index, mark, title and sql are
 * shared by the handlers. Search resets index and sets mark. Load-more bumps index and rebuilds
 * sql from mark and title. Results land in list, which the adapter shows. Item clicks pass a row's
 * map to showWindow.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavio.adapter.InfromAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.Infrom_Content_WebService;
import com.veltavio.ws.Infrom_List_WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScNoticeActivity extends Activity {
	private ImageButton img_btn_search_inform;
	private RefreshListView listView;
	private List<HashMap<String, String>> list;
	private InfromAdapter adapter;
	private String url;
	private ImageButton left_btn;
	private String areaId;
	private View view;
	private PopupWindow popupWindow;
	private WebView law_webview;
	private EditText ed_infrom_title;
	private String title;
	private MyTask2 task;
	private TipsTool tipsTool;
	/**
	 * Selects the query that load-more rebuilds: 1 builds it with no title filter, any other value
	 * reuses the title from the last search.
	 */
	private int mark=1;//默认
	/**
	 * Zero-based page number read by getSql; with VIEW_COUNT 7, page 0 covers rows 1 to 7 and page
	 * 1 covers rows 8 to 14.
	 */
	private int index=0;//下一tab页的索引
	private int VIEW_COUNT = 7;//每页加载的条数
	/**
	 * Last query built, overwritten by setupView, the search button and load-more.
	 */
	private String sql;
	private TextView common_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infrom_announce);
		// Disk and network access on the main thread is only logged, but the VM policy uses
		// penaltyDeath, so a leaked SQLite object ends the process.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyLog().penaltyDeath().build());
		setupView();
		addListener();
	}
	/** 
	 *  实例化组件
	 */ 
	private void setupView() {
		url=getResources().getString(R.string.url);
		common_title = (TextView) findViewById(R.id.common_title);
		common_title.setText("信息公告");
		left_btn=(ImageButton) findViewById(R.id.left_btn);
		task=new MyTask2();
		tipsTool=new TipsTool(ScNoticeActivity.this);
		list = new ArrayList<HashMap<String,String>>();
		listView = (RefreshListView) findViewById(R.id.infrom_list);
		img_btn_search_inform=(ImageButton) findViewById(R.id.img_btn_search_inform);
		ed_infrom_title=(EditText) findViewById(R.id.ed_infrom_title);
		sql=getSql("");
		boolean connected=CheckNet.isConnect(ScNoticeActivity.this);
		// The adapter is attached before the network check, so the list view has an adapter even
		// when the offline dialog is shown instead of loading.
		adapter=new InfromAdapter(this,list);
		listView.setAdapter(adapter);
		if(connected){
			tipsTool.tips();
			// This MyTask2 instance runs only here, since an AsyncTask can execute once; the
			// search button creates a new one each time.
			task.execute(sql);
		}else{
			new AlertDialog.Builder(ScNoticeActivity.this)  
		    .setTitle("网络异常")  
		    .setMessage("网络连接失败,请确认网络连接")  
		    .setPositiveButton("确定" ,new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		            // 跳转到系统的网络设置界面  
					startActivity(new Intent("android.settings.WIRELESS_SETTINGS")); 
		        }    
		    }).setNegativeButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
		    	
		    }).show();
		}
		 
	}
	
	/**
	 * Numbers each row by counting ids greater than or equal to its own, so the newest id gets 1,
	 * then keeps one page of numbers. For index 2 the range is 15 to 21. The result starts with a
	 * parenthesized subquery aliased b and ends with the ordering, so it is a fragment handed to
	 * the list service rather than a full statement.
	 */
	public String getSql(String title01){
		StringBuilder sql = new StringBuilder();
		// 转义单引号，防止拼接SQL被注入；编号与外层按同一标题条件计数
		String filter = title01.length()>0 ? " and title like '%" + title01.replace("'", "''") + "%' " : "";
		sql.append("(select (select count(1) from notice where id>=a.id " + filter + ")AS number,id,title,link,readcount ,imgcount,date,fulltextid,xzbh from notice " +
				" a  where 1=1  " );
		sql.append(filter);
		sql.append(" )b where number between " + (index*VIEW_COUNT+1) + " and " + (index*VIEW_COUNT+VIEW_COUNT) +" order by id desc");
		return String.valueOf(sql);
	}
	private void addListener() {
		//查询输入框
		img_btn_search_inform.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				title=ed_infrom_title.getText().toString();
				// Search restarts at the first page so the range begins at number 1 for the new
				// filter.
				index = 0;
				// Marks the search mode so later load-more pages keep the same title filter.
				mark=2;
				sql=getSql(title);
				tipsTool.tips();
				new MyTask2().execute(sql);
			}
		});
		//左上角返回
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays the slide-out animation after leaving and then also finishes the activity.
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
			}
		});
		//列表ITEM的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cleared so showWindow always builds a new popup holding this row's content
				// instead of reusing the previous one.
				popupWindow=null;
					if (position <= list.size())
                    {
						// Row positions are shifted by one before indexing list, so position 1
						// maps to the first element.
						showWindow(view,list.get(position - 1));
					}
			}
		});
		//下拉刷新
		listView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Pull-to-refresh only waits two seconds and redraws the current rows; it
						// does not fetch again.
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
			//加载更多
			public void onLoadMoring() {
				new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);
						
						// The page number advances on the background thread before the query is
						// rebuilt, so the fetch asks for the next page range.
						index++;
						
						if(mark==1){
							sql=getSql("");
						}else{
							sql=getSql(title);
						}
						return Infrom_List_WebService.getNoticeList(sql,url);
					}

					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						// 本页未取到数据（服务失败或已无更多）时退回页码，下次重新加载这一页
						if(list03==null||list03.size()==0){
							index--;
						}else{
							int num=list03.size();
							for(int i=0;i<num;i++){
								// Appends to the field list, which MyTask2 replaced with its own
								// result, so new pages extend the rows already shown.
								list.add(list03.get(i));
							}
						}
						adapter.notifyDataSetChanged();
						listView.onRefreshFinish();
					}
				}.execute();
			}
		});
	}
/** 
 * @param parent
 * @param contentMap 
 */ 
	private void showWindow(View parent, HashMap<String, String> contentMap) {  
        	WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
    		int popupWidth = windowManager.getDefaultDisplay().getWidth();
    		// Integer division runs first: a 1920-pixel display gives 1920 / 5 * 4 = 1536.
    		int popupHeight = windowManager.getDefaultDisplay().getHeight() / 5 * 4;  
        if(popupWindow == null) 
        {  
            LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
            view = layoutInflater.inflate(R.layout.infrom_content, null);
            popupWindow = new PopupWindow(view,popupWidth,popupHeight);
            // Where-clause fragment selecting the notice by the row's infromId; col names the
            // column whose value is fetched.
            String sql01="notice  where id='"+contentMap.get("infromId")+"'";
            String col="content";
            TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
            TextView txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_title.setText(contentMap.get("title"));
            txt_date.setText(contentMap.get("time"));
            law_webview = (WebView) view.findViewById(R.id.law_webview);
			WebSettings mWebSettings = law_webview.getSettings();
			mWebSettings.setJavaScriptEnabled(true);
			mWebSettings.setSupportZoom(true); 
			// The popup is shown right away; the body is fetched in the background and loaded into
			// the web view when it arrives.
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					return Infrom_Content_WebService.getNoticeContent(sql01,col,url);
				}
				@Override
				protected void onPostExecute(String noticeContent) {
					// With a null base URL, relative image paths under /eWeb/UploadFile would not
					// resolve, so they are rewritten to absolute URLs on the notice server.
					noticeContent=noticeContent.replace("src=\"/eWeb/UploadFile", "src=\"http://203.0.113.10/eWeb/UploadFile");
					System.out.println("lllll"+noticeContent);
					law_webview.loadDataWithBaseURL(null, noticeContent, "text/html", "utf-8", "");
				}
			}.execute();

        }  
        	// Focus, outside touch and a background drawable together let a touch outside the
        	// popup or the back key dismiss it.
        	popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 这个是为了点击“返回Back”也能使其消失,并且并不会影响背景（蓝色或白色）  
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Placed at the window's left edge, 150 pixels from the top.
            popupWindow.showAtLocation(parent,Gravity.NO_GRAVITY, 0, 150);

        
    }

	/**
	 * Fetches one page on a background thread and replaces the adapter's data with it on the UI
	 * thread.
	 */
	class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>>
	{
		@Override
		protected void onPostExecute(List<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// Replaces the shared list, so later load-more pages append to this result rather than
			// to earlier rows.
			list=result;
			if(list != null){
				if(list.size() > 0){
					adapter.changeData(result);
				adapter.notifyDataSetChanged();
				tipsTool.cancle();
				
				}else{
					adapter.changeData(result);
					adapter.notifyDataSetChanged();
					tipsTool.cancle();
					// Empty and null results both hand the result to the adapter, close the
					// loading tip and show the same warning.
					IsEmptyTool.warnMessage(ScNoticeActivity.this, "无数据或网络异常！");
					
				}	
			}else{
				adapter.changeData(result);
				adapter.notifyDataSetChanged();
				tipsTool.cancle();
				IsEmptyTool.warnMessage(ScNoticeActivity.this, "无数据或网络异常！");
				
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	       
		}
		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// params[0] is the query from getSql; url comes from the string resource read in
			// setupView.
			return Infrom_List_WebService.getNoticeList(params[0],url);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key plays the slide animation after onBackPressed and still passes the event on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	};
}
