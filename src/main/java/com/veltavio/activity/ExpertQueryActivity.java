/*
 * Builds an emergency-rescue expert search form with two name/specialty text fields and two
 * cascading spinners, then hands the criteria to ExpertInfo1Activity. On creation it fetches the
 * city list in the background and fills the first spinner, with an "all" entry in front. Picking a
 * real city stores its code and fetches that city's districts into the second spinner. dishi_code
 * and quxian_code are the state shared between the spinner listeners and the search button, and
 * null means no filter at that level.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavio.nfc.R;
import com.veltavio.ws.WsGetCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**应急救援专家搜索页面
 */
public class ExpertQueryActivity extends Activity {

	private TextView title;
	private ImageButton back;
	
	private EditText et_name,et_zhuanye;
	private Spinner sp_shi,sp_quxian;
	private Button chaxun;
	
	/**
	 * Both codes stay null until a real entry is chosen and go back to null when an "all" entry is
	 * chosen, so the search intent can carry null extras.
	 */
	private String dishi_code,quxian_code;
	private String name,zhuanye,url;
	
	/**
	 * Raw rows from WsGetCity; spinner position p > 0 maps to row p-1 because index 0 of each
	 * spinner holds the "all" label.
	 */
	private List<HashMap<String,String>> list_dishi=new ArrayList<HashMap<String, String>>();
	private List<HashMap<String,String>> list_quxian=new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The thread policy only logs violations, while the VM policy kills the process when a
		// leaked SQLite object is detected.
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
		setContentView(R.layout.activity_expert_query);
		// setView must run first, because addListen and spinner_dishi use the views it finds and
		// the url it reads.
		setView();
		addListen();
		spinner_dishi();
	}
	
	//初始化view
	private void setView(){
		title=(TextView) findViewById(R.id.common_title);
		back=(ImageButton) findViewById(R.id.left_btn);
		et_name=(EditText) findViewById(R.id.et_name);
		et_zhuanye=(EditText) findViewById(R.id.et_zhuanye);
		sp_shi=(Spinner) findViewById(R.id.sp_shi);
		sp_quxian=(Spinner) findViewById(R.id.sp_quxian);
		chaxun=(Button) findViewById(R.id.bt_chaxun);
		
		title.setText("应急救援专家搜索");
		
		// Read once here and reused by both background city lookups.
		url=getString(R.string.zjgurl);
	}
	
	//设置监听
	private void addListen(){
		chaxun.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Texts are read and trimmed at click time, so the intent always carries what is
				// currently typed.
				name=et_name.getText().toString().trim();
				zhuanye=et_zhuanye.getText().toString().trim();
				Intent i=new Intent(ExpertQueryActivity.this,ExpertInfo1Activity.class);
				i.putExtra("name", name);
				i.putExtra("dishi", dishi_code);
				i.putExtra("quxian", quxian_code);
				i.putExtra("zhuanye", zhuanye);
				startActivity(i);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}});
		back.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}});
	}
	
	//设置地市数据
	private void spinner_dishi() {
		sp_shi.setPrompt("所在地市");
		//获取地市列表
		new AsyncTask<Void, Void, List<HashMap<String,String>>>(){
			@Override
			protected List<HashMap<String,String>> doInBackground(Void... params) {
				// Returned rows are read below through the "dishi" and "dishi_code" keys.
				return WsGetCity.getCity("32", url, "1");
			}
			@Override
			protected void onPostExecute(List<HashMap<String,String>> result) {
				list_dishi=result;
				// On a null or empty result no adapter or listener is attached and visibility is
				// not touched here, so dishi_code can never be set.
				if(list_dishi!=null&&list_dishi.size()>0){
					// One extra slot for the leading "all" label, e.g. 3 cities give labels [全部地市,
					// c1, c2, c3].
					String[] xz=new String[list_dishi.size()+1];
					xz[0]="全部地市";
					for (int i = 0; i < list_dishi.size(); i++) {
						xz[i+1]=list_dishi.get(i).get("dishi").trim();			
					}
					ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(ExpertQueryActivity.this, R.layout.simple_spinner_item,xz);
					adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_shi.setAdapter(adapter4);
					sp_shi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
							if(parent==sp_shi){
								if(position>0){
									// Example: position 2 takes row 1's code; every real city
									// selection starts a fresh district fetch.
									dishi_code=list_dishi.get(position-1).get("dishi_code");
									spinner_quxian();
								}else{
									dishi_code=null;
									quxian_code=null;
									// Hiding the district spinner and clearing quxian_code keeps a
									// district from an earlier city out of the search.
									sp_quxian.setVisibility(View.GONE);
								}
							}
					
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
					
						}});
					sp_shi.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}
	
	//设置区县数据
	private void spinner_quxian(){
		sp_quxian.setPrompt("所在区县");
		//获取所选地市对应的区县
		new AsyncTask<Void, Void, List<HashMap<String,String>>>(){
			@Override
			protected List<HashMap<String,String>> doInBackground(Void... params) {
				// dishi_code is read when the task runs, i.e. the city selected just before
				// spinner_quxian was called.
				return WsGetCity.getCity(dishi_code, url, "2");
			}
			@Override
			protected void onPostExecute(List<HashMap<String,String>> result) {
				list_quxian=result;
				// Only a non-empty result rebuilds the district adapter and listener; otherwise
				// the spinner keeps whatever it had.
				if(list_quxian!=null&&list_quxian.size()>0){
					String[] xz=new String[list_quxian.size()+1];
					xz[0]="全部区县";
					for (int i = 0; i < list_quxian.size(); i++) {
						xz[i+1]=list_quxian.get(i).get("quxian").trim();			
					}
					ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(ExpertQueryActivity.this,R.layout.simple_spinner_item,xz);
					adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_quxian.setAdapter(adapter4);
					sp_quxian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
								// Position 0 is the "all districts" label and clears the district
								// filter.
								if(position==0){
									quxian_code=null;
								}else{
									quxian_code=list_quxian.get(position-1).get("quxian_code");
								}
						
							}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
					
						}	
					});
					sp_quxian.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On key-down of BACK this runs onBackPressed with the right-slide animation, and the
		// event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				 && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
		return super.onKeyDown(keyCode, event);
	}


}
