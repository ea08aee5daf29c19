/*
 * Shows the details of one expert, found by the "id" extra that both list screens fill from a
 * row's "bianhao". setView binds the text views, stores the id in bianhao and starts MyTask2.
 * MyTask2 queries the web service once and fills name, sex, card, workplace, specialty and skills
 * from the first row returned. The back button and the back key both return with a slide-right
 * animation.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WsGetExpertInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpertInfoActivity extends Activity {
	
	private ImageButton back;
	private TextView title;
	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_danwei;
	private TextView tv_card;
	private TextView tv_techang;
	private TextView tv_zhuanye;
	private TipsTool tip;
	
	/**
	 * Set once in setView from the "id" extra; GetSql reads it every time it is called.
	 */
	private String bianhao;
    private String url;  //访问webservice的URL

    //列表中的数据
	private List<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		    // The thread policy only logs. The VM policy ends the process if it detects a leaked
		    // SQLite object.
		    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		    .detectDiskReads()
		    .detectDiskWrites()
		    .detectNetwork()   // or .detectAll() for all detectable problems
		    .penaltyLog()
		    .build());
		    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		    .detectLeakedSqlLiteObjects()
		    .penaltyLog()
		    .penaltyDeath()
		    .build());
			setContentView(R.layout.activity_expert_info);
			setView();
			addListener();
		}
		private void setView() {
			tv_name=(TextView) findViewById(R.id.name);
			tv_sex=(TextView) findViewById(R.id.sex);
			tv_card=(TextView) findViewById(R.id.card);
			tv_danwei=(TextView) findViewById(R.id.danwei);
			tv_zhuanye=(TextView) findViewById(R.id.zhuanye);
			tv_techang=(TextView) findViewById(R.id.shanchang);
			
			title= (TextView) findViewById(R.id.common_title);
			title.setText("应急救援专家信息");
			back= (ImageButton) findViewById(R.id.left_btn);
			url=getString(R.string.zjgurl);
			tip=new TipsTool(this);
			//拿到从上一个页面传过来的专家编号
			Intent intent=getIntent();
			// Must be assigned before MyTask2 starts, because both the execute argument and
			// doInBackground call GetSql, which reads bianhao.
			bianhao=intent.getStringExtra("id");
			new MyTask2().execute(GetSql(),url);
		}
		
		private String GetSql(){
			// Builds a lookup on 编号 with the id quoted as a string literal. A quote inside the id
			// is doubled, so a'b gives "编号 = 'a''b'". A null bianhao is appended as the text
			// "null".
			StringBuilder sb=new StringBuilder();
			sb.append("select ");
			sb.append(" 编号");
			sb.append(",姓名 ");
			sb.append(",性别 ");
			sb.append(",工作单位 ");
			sb.append(",专业 ");
			sb.append(",专业技术特长 ");
			sb.append(",身份证号码 ");
			sb.append(" from ");
			sb.append(" 安全生产专家 ");
			sb.append(" where ");
			sb.append(" 编号 = ");
			sb.append("'");
			//单引号转义，防止编号破坏sql语句
			sb.append(bianhao==null?null:bianhao.replace("'", "''"));
			sb.append("'");
			return sb.toString();
		}

		private void addListener() {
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
			// The back key on ACTION_DOWN returns with the slide-right animation, and the event is
			// then still passed to the superclass.
			if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			return super.onKeyDown(keyCode, event);
		}
		//通过webservice加载专家详细信息
		class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>>{

			@Override
			protected void onPostExecute(List<HashMap<String, String>> result) {
				super.onPostExecute(result);
				list=result;
				if(list!=null&&list.size()>0){
					tip.cancle();
					tv_name.setText(list.get(0).get("name"));
					tv_sex.setText(list.get(0).get("sex"));
					tv_card.setText(list.get(0).get("card"));
					tv_danwei.setText(list.get(0).get("gongzuodanwei"));
					tv_zhuanye.setText(list.get(0).get("congshizhuanye"));
					tv_techang.setText(list.get(0).get("techang"));
				}else{
					tip.cancle();
					IsEmptyTool.warnMessage(ExpertInfoActivity.this, "无数据或网络异常！");
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				tip.tips("正在拼命加载，请稍后.........");
			}
			@Override
			protected List<HashMap<String, String>> doInBackground(String... params) {
				// Rebuilds the query from bianhao. This matches the string passed to execute,
				// because bianhao is not changed after setView.
				return WsGetExpertInfo.getExperts(GetSql(), url);
			}
			
		}

}
