/*
 * Shows one enforcement check for a unit so an inspector can update it and record a new problem.
 * The unit's details, the check's header and a paged list of its problems each load from a web
 * service in their own AsyncTask. Radio groups keep status flags as "0"/"1" strings and show or
 * hide form sections. The date picker fills the read-only deadline field. Save sends an UPDATE and
 * an INSERT as one SQL string, then reloads the first page of problems.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavio.adapter.Enforce_check_adapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.ws.WsGetDwName;
import com.veltavio.ws.WsGetEnforceProblem;
import com.veltavio.ws.WsGetYiBanProblem;
import com.veltavio.ws.Ws_Data_Save;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Enforce_Plan_Continue_Check_Activity extends Activity {
	//单位名称、单位地址、法定代表人、法人手机、单位负责人、单位负责手机、主营业、否主营业（其他选择框）

	private TextView title,czwt,dwmc,dwdz,fddbr,frdh,dwfzr,dwfzrsj,jgdl,jgxl;
	//检查表名、执法检查人、检查人数、检查时间、检查范围、检查类型
	private TextView jcbm,jcry,jcrs,jcsj,jcfw,jclx;
	private EditText et_check_problem,et_zgcs;//检查存在问题，整改措施
	private String zgcs;//整改措施
	private String check_problem;//检查存在问题
	private TextView jcqk;//检查情况
	/**
	 * id is the check record ID from the launching Intent; every query and the save key on it. url
	 * is the service address read from resources in setView.
	 */
	private Button save,btn_date_picker;	private String check_info,zgqx,url,id;		private EditText et_check_info ;		
	//隐患类别
	private String yhlb = "一般隐患";
	//违法行为?
	private String is_wf = "1";
	//限期整改？
	private String is_xd = "1";
	//检查状态（HID_STATUS）
	private String is_end = "0";
	private String sfwf,sfxd,sfclwb;
	private String dwdm1;
	private String plan_id;
	private EditText et_zgqx;
	private LinearLayout ll_check1,ll_check2,ll_check3;
	
	private Enforce_check_adapter adapter;
	private RefreshListView listview;//问题列表
	private String dwmc1;//单位名称
	/**
	 * Zero-based page number used by getSql03; paging moves it up, an empty page moves it back,
	 * and a successful save resets it to 0.
	 */
	private int  index=0;//分页查询时候需要的页数
	/**
	 * Page size; with index it sets the ROW_NUMBER window in getSql03.
	 */
	private int VIEW_COUNT = 10;//条目数
	private List<HashMap<String, String>> list;//单位名称、单位地址、法定代表人、法人手机、单位负责人、单位负责手机、主营业、否主营业s
	/**
	 * Problem rows for the list; MyTask4 replaces it wholesale, while paging appends to it.
	 */
	private List<HashMap<String, String>> list4;//检查问题列表，分页查询的数据
	private List<HashMap<String, String>> list1;//检查表名、执法检查人、检查人数、检查时间、检查范围、检查类型
	private ImageButton back;
	private RadioGroup rg_yhlb,rg_sfwf,rg_sfxd,rg_sfclwb;
	private RadioButton rb_yhlb_ybyh,rb_yhlb_zdyh,rb_sfwf_yes,rb_sfwf_no,rb_sfxd_yes,rb_sfxd_no,rb_sfclwb_yes,rb_sfclwb_no;
	 @Override
	 protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		//开启严格模式检测
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		// penaltyDeath makes a leaked SQLite object end the process, whereas the thread policy
		// above only logs disk and network access on the main thread.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		setContentView(R.layout.activity_enforce_plan_continue);
		setView();
		addListener();
	}
	/**
	 * Binds the views, reads the unit name, unit code and check ID from the Intent, and starts the
	 * three loads. It must run before addListener, which uses the fields set here.
	 */
	private void setView(){
		title = (TextView)findViewById(R.id.common_title);
		back = (ImageButton)findViewById(R.id.left_btn);
		listview = (RefreshListView)findViewById(R.id.listview);
		//单位名称、单位地址、法定代表人、法人手机、单位负责人、单位负责手机、主营业、否主营业s
		dwmc = (TextView)findViewById(R.id.tvdwmc);
		dwdz = (TextView)findViewById(R.id.tvdwdz);
		fddbr =(TextView)findViewById(R.id.tvfddbr);
		frdh = (TextView)findViewById(R.id.tvfrsj);
		dwfzr = (TextView)findViewById(R.id.tvdwfzr);
		dwfzrsj = (TextView)findViewById(R.id.tvdwfzrsj);
		jgdl = (TextView)findViewById(R.id.tvjgzhy);
		jgxl = (TextView)findViewById(R.id.tvjgfhy);
		
		//检查表名、执法检查人、检查人数、检查时间、检查范围、检查类型
		jcbm = (TextView)findViewById(R.id.tvjcbm);
		jcry = (TextView)findViewById(R.id.tvjcry);
		jcrs = (TextView)findViewById(R.id.tvjcrs);
		jcsj = (TextView)findViewById(R.id.tvjcsj);
		jcfw = (TextView)findViewById(R.id.tvjcfw);
		jclx = (TextView)findViewById(R.id.tvjclx);
		jcqk =(TextView)findViewById(R.id.tvjcqk);
		
		et_check_info = (EditText) findViewById(R.id.jcqkjs);
		
		
		et_check_problem = (EditText) findViewById(R.id.ed_enforce_people);//检查存在问题
		et_zgcs = (EditText) findViewById(R.id.zgcs);
		et_zgqx = (EditText) findViewById(R.id.zgqx);
		// Disabling the field leaves the date picker as the only way to fill the deadline that
		// save checks.
		et_zgqx.setEnabled(false);//整改期限禁止直接编辑，只能通过日期选择
		
		rg_yhlb = (RadioGroup)findViewById(R.id.rg_yhlb);//隐患类别
		rg_sfwf = (RadioGroup)findViewById(R.id.rg_aa);//是否违法
		rg_sfxd = (RadioGroup)findViewById(R.id.rg_bb);//是否限期
		rg_sfclwb = (RadioGroup)findViewById(R.id.rg_cc);//是否处理完毕
		rb_yhlb_ybyh = (RadioButton)findViewById(R.id.rb_ybyh);
		rb_yhlb_zdyh = (RadioButton)findViewById(R.id.rb_zdyh);
		rb_sfwf_yes = (RadioButton)findViewById(R.id.rd_aa_yes);
		rb_sfwf_no = (RadioButton)findViewById(R.id.rd_aa_no);
		rb_sfxd_yes = (RadioButton)findViewById(R.id.rd_bb_yes);
		rb_sfxd_no = (RadioButton)findViewById(R.id.rd_bb_no);
		rb_sfclwb_yes = (RadioButton)findViewById(R.id.rd_cc_yes);
		rb_sfclwb_no = (RadioButton)findViewById(R.id.rd_cc_no);
		
		ll_check1 = (LinearLayout) findViewById(R.id.ll_check1);
		ll_check2 = (LinearLayout) findViewById(R.id.ll_check2);
		ll_check3 = (LinearLayout) findViewById(R.id.ll_check3);
		
		//保存按钮
		save = (Button)findViewById(R.id.btn_baseinfo_save);
		btn_date_picker = (Button)findViewById(R.id.btn_date_picker);
		// Overwrites the listview found earlier, so the list and listeners use
		// listview_zhifajiacha.
		listview = (RefreshListView)findViewById(R.id.listview_zhifajiacha);
		title.setText("更新企业检查情况");
		Intent i = getIntent();
		dwmc1 = i.getStringExtra("dwmc");
		dwdm1 = i.getStringExtra("dwdm");
		id = i.getStringExtra("id");//巡查表的ID
		dwmc.setText(dwmc1);
		url = getString(R.string.zjgurl);
		list = new ArrayList<HashMap<String, String>>();
		list1 = new ArrayList<HashMap<String, String>>();
		list4 = new ArrayList<HashMap<String, String>>();
		// The three tasks only deliver results through onPostExecute on the main thread, which
		// runs after onCreate returns. So the adapter created just below already exists when
		// MyTask4 hands it rows.
		new MyTask2().execute(getSql01());
		new MyTask3().execute(getSql02());
		new MyTask4().execute(getSql03());
		adapter = new Enforce_check_adapter(this, list4);
		listview.setAdapter(adapter);
	}
	/**
	 * Builds one page of problems ordered by newest id first. Only rows numbered
	 * index*VIEW_COUNT+1 to index*VIEW_COUNT+VIEW_COUNT are returned, so index 0 gives rows 1–10
	 * and index 2 gives rows 21–30.
	 */
	private String getSql03(){
		StringBuilder sb = new StringBuilder();
		sb.append(" select*from(  select  ROW_NUMBER() OVER (order by id  DESC) as number, id,hid_compre_check_id,hid_check_problem   from   hid_compre_check_problem   where   hid_compre_check_id  = '")
		.append(escapeSql(id)).append("'").append(")b  ").append("  where   number   between ").append(index*VIEW_COUNT+1).append("  and  ");
		sb.append(index*VIEW_COUNT + VIEW_COUNT);
	    return sb.toString();
	}
	/**
	 * Fetches the check header fields, including checkGk, for the record whose ID came in the
	 * Intent.
	 */
	private String getSql02(){
		StringBuilder sb = new StringBuilder();
		sb.append(" select   INVEST_DEPT , INVEST_MAN ,INVEST_MAN_NUM,INVEST_DATE,HID_POSITION,serverType  ,checkGk  from    hid_compre_check where id ='").append(escapeSql(id)).append("'");
		return sb.toString();
	}
	//获取查询结果的语句
	private String getSql01(){
		StringBuilder sb = new StringBuilder();
		sb.append("  select   a.经济类型, a.单位代码 ,a.单位名称,a.单位电话,a.单位负责人,a.法定代表人,a.法人手机,a.监管主行业大类,a.监管主行业小类,b.名称 as 区县,c.名称 as 街道,d.名称 as 村, a.注册地址 from 单位概况 a left join 区县代码  b on a.注册地址所在区县=b.区县代码 left join 街道代码 c on  a.注册地址所在街道牌号=c.街道代码 left join 村代码 d on a.注册地址所在村=d.村代码   ");
		sb.append("  where  单位代码='").append(escapeSql(dwdm1)).append("'");
		return sb.toString();
	}
	//转义SQL字符串中的单引号
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}
	/**listview条目点击、刷新及各控件监听*/
	private void addListener(){
		this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is reduced by one before indexing list4, so the row at position 1 opens
				// the first problem.
				Intent i = new Intent(Enforce_Plan_Continue_Check_Activity.this,Enforce_check_problem_info_Activity.class);
				i.putExtra("id", (list4.get(position-1)).get("id"));//问题ID
				i.putExtra("dwmc", dwmc1);//把单位名称传到后面
				startActivity(i);
				System.out.println("chuanzhi" + String.valueOf(list4));
				System.out.println("chuanzhi  " + (list4.get(position-1)).get("id"));
				System.out.println("chuanzhi  "+String.valueOf(dwmc));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}		
		});
		//下拉加载
		listview.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				//执行下拉刷新操作
				new AsyncTask<Void, Void, Void>(){
					
					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(2000);//休眠一段时间
						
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
				// The page number moves up before the query is built, so getSql03 asks for the
				// next window of rows.
				index++;//增加一页的序号
				final String sql= getSql03();
				//开启一个任务
				new AsyncTask<Void, Void, List<HashMap<String, String>>>(){
					@Override
					protected List<HashMap<String, String>> doInBackground(Void... params) {
						SystemClock.sleep(2000);//休眠2000毫秒
						return WsGetEnforceProblem.getEnforce(sql, url);
					}
					@Override
					protected void onPostExecute(List<HashMap<String, String>> list03) {
						if (list03 != null && list03.size() > 0) {
							int num = list03.size();
							for (int i = 0; i < num; i++) {
								list4.add(list03.get(i));
							}
						} else {
							// An empty or failed page undoes the increment, so the next load-more
							// asks for the same page again instead of skipping it.
							index--;
						}
						//更新Adapter，会重新执行getCount+getView();
						adapter.notifyDataSetChanged();
						listview.onRefreshFinish();//刷新操作结束
					}
				}.execute();
			}
		});
		//隐患类别监听
		rg_yhlb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
				case R.id.rb_ybyh:
					yhlb = "一般隐患";
					break;
				case R.id.rb_zdyh:
					yhlb = "重大隐患";
					break;
				}

			}
		});
		rg_sfwf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing "yes" forces the status back to "0". Choosing "no" shows ll_check3 only
				// when the other question is also answered "no".
				switch (checkedId){
				case R.id.rd_aa_yes:
					is_wf = "1";
					is_end = "0";
					ll_check3.setVisibility(View.GONE);
					break;
				case R.id.rd_aa_no:
					if (rb_sfxd_yes.isChecked()){
						ll_check3.setVisibility(View.GONE);
					} else if (rb_sfxd_no.isChecked()){
						ll_check3.setVisibility(View.VISIBLE);
					}
					is_wf = "0";
					break;
				}
				
			}
		});
		rg_sfxd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Mirrors the sfwf listener: ll_check3 becomes visible only when both the sfwf and
				// sfxd groups are on "no", and a "yes" resets is_end to "0".
				switch (checkedId){
				case R.id.rd_bb_yes:
					is_xd = "1";
					is_end = "0";
					ll_check3.setVisibility(View.GONE);
					break;
				case R.id.rd_bb_no:
					if (rb_sfwf_yes.isChecked()){
						ll_check3.setVisibility(View.GONE);
					} else if (rb_sfwf_no.isChecked()){
						ll_check3.setVisibility(View.VISIBLE);
					}
					
					is_xd = "0";
					break;
				}

			}
		});
		rg_sfclwb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Marking the check finished sets the status to "1" and hides ll_check1 and
				// ll_check2; "no" restores both and sets the status to "0".
				switch (checkedId){
				case R.id.rd_cc_yes:
					is_end = "1";
					ll_check1.setVisibility(View.GONE);
					ll_check2.setVisibility(View.GONE);
					break;
				case R.id.rd_cc_no:
					is_end = "0";
					ll_check1.setVisibility(View.VISIBLE);
					ll_check2.setVisibility(View.VISIBLE);
					break;
				}
				
			}
		});
		
		
		btn_date_picker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // The dialog opens on today's date; the same Calendar is then set to the chosen
			    // day before formatting.
			    final Calendar cal = Calendar.getInstance();
			        int year = cal.get(Calendar.YEAR);
			        int month = cal.get(Calendar.MONTH);
			        int day = cal.get(Calendar.DAY_OF_MONTH);
			        DatePickerDialog dpd = new DatePickerDialog(Enforce_Plan_Continue_Check_Activity.this ,new DatePickerDialog.OnDateSetListener() {
			            @Override
			            public void onDateSet(DatePicker view, int year,
			                                  int monthOfYear, int dayOfMonth) {
			                // monthOfYear is zero-based like Calendar's own month field, so
			                // setting it directly makes the yyyy-MM-dd output show the usual month
			                // number.
			                cal.set(year, monthOfYear, dayOfMonth);
			                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			                et_zgqx.setText(sdf.format(cal.getTime()));
			            }
			            
			        }, year, month, day);
			       
			        dpd.show();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				check_info = et_check_info.getText().toString();
				check_problem = et_check_problem.getText().toString();//检查问题
				zgcs = et_zgcs.getText().toString();//整改措施
				zgqx = et_zgqx.getText().toString();//整改期限
				String sql_update,sql_problem;
				// Fields are checked in order, and only the first empty one (after trimming) gets
				// an error. Nothing is sent until all four have text.
				if (TextUtils.isEmpty(check_info.trim())) {
					et_check_info.setError("检查情况不能为空！");
				}else if(TextUtils.isEmpty(check_problem.trim())){
					et_check_problem.setError("存在的问题不能为空！");
				}else if(TextUtils.isEmpty(zgcs.trim())){
					et_zgcs.setError("整改措施不能为空！");
				}else if(TextUtils.isEmpty(zgqx.trim())){
					et_zgqx.setError("整改期限不能为空！");
				}else{
					
					
					StringBuilder sb = new StringBuilder();
					// is_end, is_wf and is_xd come from the radio listeners and are always "0" or
					// "1", so only the typed check text and the ID go through escapeSql.
					sb.append("update  hid_compre_check  set HID_STATUS = '").append(is_end).append("' , ").append("islaw").append(" = ").append("'").append(is_wf).append("'  ,").append(" isreform").append(" = ").append("'").append(is_xd).append("', checkGk ='").append(escapeSql(check_info)).append("'");
					sb.append("  where  id = ").append("'").append(escapeSql(id)).append("'").append(" ");
					sql_update = sb.toString();
					StringBuilder sb2 = new StringBuilder();
					   // Adds a problem row tied to this check, with the deadline, the measure
					   // text and the chosen hazard class. Its fix status always starts as the
					   // fixed "未整改" text.
					   sb2.append("insert   into  hid_compre_check_problem ").append(" ")
					      .append("( hid_compre_check_id").append(", ").append("hid_check_problem").append(",  ").append("problem_fix_date").append(", fix_status, fix_advice, problem_level) ")
					      .append("values ").append("( ").append("'").append(escapeSql(id)).append("'").append(" , ").append("'").append(escapeSql(check_problem)).append("'").append(" , ").append("'").append(escapeSql(zgqx)).append("'")
					      .append(" ,").append("'").append("未整改").append("'").append(" , ").append("'").append(escapeSql(zgcs)).append("'").append(" , ").append("'").append(yhlb).append("'").append(") ");
					    sql_problem =  sb2.toString();
					new AsyncTask<String, Void, Integer>(){
						@Override
						protected Integer doInBackground(String... params) {
							try {
								// The service reply is parsed as a count. Text that is not a
								// number becomes 0, which onPostExecute reports as a failed save.
								return Integer.parseInt(Ws_Data_Save.getNumber(params[0] , url));
							} catch (NumberFormatException e) {
								return 0;
							}
						}
						@Override
						protected void onPostExecute(Integer num) {
						    if (num<1) {
								IsEmptyTool.warnMessage(Enforce_Plan_Continue_Check_Activity.this, "保存失败！");
							}else {
								IsEmptyTool.warnMessage(Enforce_Plan_Continue_Check_Activity.this, "保存成功!");
								// After a save, paging restarts at page 0 and MyTask4 replaces the
								// list, so the newly inserted problem appears first.
								index=0;
								new MyTask4().execute(getSql03());
							}
						}
					}.execute(sql_update+sql_problem);
					
					
				}
				
			}
		});
		
		//登记该检查的问题及图片
		findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the check ID under "enforceID" so the next screen can register problems
				// and pictures for this check.
				startActivity(new Intent(Enforce_Plan_Continue_Check_Activity.this, IngEnforce_Activity.class).putExtra("enforceID", id));
			}
		});
		//返回按钮的监听
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Enforce_Plan_Continue_Check_Activity.this.onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
	}

	//按下返回按钮时触发的事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs onBackPressed with the slide-out animation on the down event, and then still passes
		// the key to the superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			Enforce_Plan_Continue_Check_Activity.this.onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	/***
	 * 单位信息：dwmc,dwdz,fddbr,frdh,dwfzr,dwfzrsj,jgdl,jgxl
	 * */
   class  MyTask2  extends AsyncTask<String, Double, List<HashMap<String, String>> >
  {
       /**
        * Fills the unit fields from the first returned row, using the keys WsGetDwName puts in its
        * maps. A null or empty result leaves them blank and shows a warning.
        */
       @Override
	   protected void onPostExecute(List<HashMap<String, String>> result)
	    {
		   super.onPostExecute(result);
		   list = result;
		   if (list!=null && list.size()>0) {
		    dwdz.setText(list.get(0).get("dz"));
		    fddbr.setText(list.get(0).get("fddbr"));
		    frdh.setText(list.get(0).get("frsj"));
		    dwfzr.setText(list.get(0).get("dwfzr"));
		    dwfzrsj.setText(list.get(0).get("dwdh"));
		    jgdl.setText(list.get(0).get("jgzhydl"));
		    jgxl.setText(list.get(0).get("jgzhyxl"));
			}
		    else {
			   IsEmptyTool.warnMessage(Enforce_Plan_Continue_Check_Activity.this, "无数据或网络异常！"); 
		     }
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected List<HashMap<String, String>> doInBackground(String... params) {
		// params[0] is the getSql01 query passed in from setView.
		return WsGetDwName.getDwName(params[0], url);
	   }
    }
	
	/**
	 * 检查表所有信息：jcbm,jcry,jcrs,jcsj,jcfw,jclx
	 * */
	 class  MyTask3  extends AsyncTask<String, Double, List<HashMap<String, String>> >
	  {
	       /**
	        * Shows the check header from the first row. checkGk is also fetched by getSql02 but is
	        * not displayed here.
	        */
	       @Override
		  protected void onPostExecute(List<HashMap<String, String>> result)
		    {
			   super.onPostExecute(result);
			   list1 = result;
			   if (list1!=null && list1.size()>0) {
			    jcbm.setText(list1.get(0).get("INVEST_DEPT"));
			    jcry.setText(list1.get(0).get("INVEST_MAN"));
			    jcrs.setText(list1.get(0).get("INVEST_MAN_NUM"));
			    jcsj.setText(list1.get(0).get("INVEST_DATE"));
			    jcfw.setText(list1.get(0).get("HID_POSITION"));
			    jclx.setText(list1.get(0).get("serverType"));
			    
				}
			    else {
				   IsEmptyTool.warnMessage(Enforce_Plan_Continue_Check_Activity.this, "无数据或网络异常！"); 
			     }
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected List<HashMap<String, String>> doInBackground(String... params) {
			// Builds the query itself with getSql02 rather than using params[0]; both are the same
			// string.
			return WsGetYiBanProblem.getYiBanProblem(getSql02(), url);
		   }
	    }
	 
	 
 class  MyTask4  extends AsyncTask<String, Double, List<HashMap<String, String>> >
 {
      /**
       * Replaces list4 with the fetched page and passes it to the adapter through changeData. The
       * list is updated even when the result is null or empty, so a failed load clears the rows as
       * well as showing the warning.
       */
      @Override
	   protected void onPostExecute(List<HashMap<String, String>> result)
	    {
		   super.onPostExecute(result);
		   list4 = result;
		   System.out.println("44444444444"+getSql03());
		   System.out.println("44444444444"+list4);
		   if (list4!=null && list4.size()>0) {
			   adapter.changeData(list4);
			   adapter.notifyDataSetChanged();
			}else {
				adapter.changeData(list4);
				adapter.notifyDataSetChanged();
			IsEmptyTool.warnMessage(Enforce_Plan_Continue_Check_Activity.this, "无数据或网络异常！"); }
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected List<HashMap<String, String>> doInBackground(String... params) {
		//查询检查发现的问题
		return WsGetEnforceProblem.getEnforce(params[0], url);
	   }
 }
	
}
