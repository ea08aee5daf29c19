/*
 * Builds the home screen: an image gallery that advances every five seconds with a row of
 * indicator dots, and a set of entries that open other screens. A Timer task drives the gallery on
 * the timer thread. It blocks while the fragment is paused and posts the next position to a
 * main-thread Handler; a helper thread wakes it again after resume, and onDestroyView stops both.
 * Three entries need a login: each checks credentials stored in SharedPreferences or else shows a
 * dialog. The input is verified through a web-service call in an AsyncTask, and the returned
 * fields are saved before the main fragment is swapped or an activity started.
 */
package com.veltavio.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.activity.Law_Activity;
import com.veltavio.activity.ScAqjsActivity;
import com.veltavio.activity.ScNoticeActivity;
import com.veltavio.activity.ScYingjiManageActivity;
import com.veltavio.activity.Xj_Manager_InfoActivity;
import com.veltavio.activity.Xj_StartActivity;
import com.veltavio.adapter.IndexTopImageAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.view.GuideGallery;
import com.veltavio.ws.WsCheckComType;
import com.veltavio.ws.WsGetComUserInfo;
import com.veltavio.ws.WsGetConfirmMainUserInfo;
import com.veltavio.ws.Xj_WsGetUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Expects a host activity that has the radio buttons rb2, rb4 and rb5 and the main_fragment
 * container used below.
 */
public class MainFragment extends Fragment{

private TextView rcxj,rcxj_info,ydzf,yhpc,flfg,aqzs,yjgl,xxgg,txt_zyws;
private Button logout,login; 
private SharedPreferences sp,comSp,EnforceSp,xj_sp,settings;
private View view;
/**
 * Holds the last result of the company-type query; only its size is read.
 */
private List<HashMap<String, String>> checklist = new ArrayList<HashMap<String, String>>();
/**
 * Service address from R.string.zjgurl, set in setupView and passed to the enforcement and company
 * logins; the routine-inspection login reads R.string.url instead.
 */
private String comType,url="";
private ImageView iv_add;
public GuideGallery images_ga;
private ProgressDialog mProgressDialog;
String nickName,password;
Handler handler1 = new Handler();
/**
 * Index of the highlighted dot; starts at 0 because setupView marks the first dot as current.
 */
private int positon = 0;
@Override
public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
	// Must be inflated first, because setupView finds every child through the view field.
	view = inflater.inflate(R.layout.activity_main_fragment, container, false);
    // The thread policy only logs disk and network access made on the calling thread; the
    // web-service calls below run in doInBackground, off the main thread.
    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .detectDiskReads()
            .detectDiskWrites()
            .detectNetwork()
            .penaltyLog()
            .build());
    // Because penaltyDeath is set, a leaked SQLite object is logged and then ends the process.
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
            .detectLeakedSqlLiteObjects()
            .penaltyLog()
            .penaltyDeath()
            .build());
	setupView();
	// Preferences load after setupView but before addlistener, whose click handlers read and write
	// comSp, EnforceSp and xj_sp; sp and settings open the same file.
	sp = getActivity().getSharedPreferences("save_pwd", Context.MODE_PRIVATE);
	comSp = getActivity().getSharedPreferences("comUser", Context.MODE_PRIVATE);
	EnforceSp = getActivity().getSharedPreferences("EnforceUser", Context.MODE_PRIVATE);
	xj_sp = getActivity().getSharedPreferences("xj_user", Context.MODE_PRIVATE);
	settings = getActivity().getSharedPreferences("save_pwd", Context.MODE_PRIVATE);
	// Starts the autoplay timer and its helper thread, which only onDestroyView stops.
	initData();
	addlistener();
	return view;
}
	
/**
 * Reads the service address, binds the entry views, attaches the gallery adapter and builds the
 * indicator dots.
 */
private void setupView() { 
	url = getActivity().getResources().getString(R.string.zjgurl);
	rcxj = (TextView) view.findViewById(R.id.rcxj);
	rcxj_info = (TextView) view.findViewById(R.id.rcxj_info);
	ydzf = (TextView) view.findViewById(R.id.ydzf);
	yhpc = (TextView) view.findViewById(R.id.yhpc);
	flfg = (TextView) view.findViewById(R.id.flfg);
	aqzs = (TextView) view.findViewById(R.id.aqzs);
	yjgl = (TextView) view.findViewById(R.id.yjgl);
	xxgg = (TextView) view.findViewById(R.id.xxgg);
	txt_zyws = (TextView) view.findViewById(R.id.txt_zyws);
	logout = (Button) view.findViewById(R.id.logoutButton);
	images_ga = (GuideGallery) view.findViewById(R.id.image_wall_gallery);
	images_ga.setImageActivity(MainFragment.this);
    IndexTopImageAdapter imageAdapter = new IndexTopImageAdapter(getActivity(),this);     
	images_ga.setAdapter(imageAdapter);
	LinearLayout point_linear = (LinearLayout) view.findViewById(R.id.gallery_point_linear);
	// Alpha 200 of 255 keeps the dot strip partly transparent over the images.
	point_linear.setBackgroundColor(Color.argb(200, 135, 135, 152));		
	// Exactly four dots are added, so changePointView acts only on indices 0 to 3; the first
	// starts highlighted to match positon = 0.
	for(int i=0; i < 4; i++){
		///set gallery current point
		ImageView point_view = new ImageView(getActivity());
		if(i == 0)
		{
			point_view.setBackgroundResource(R.drawable.img_advimg_point_cur);
		}
		else
		{
			point_view.setBackgroundResource(R.drawable.img_advimg_point);
		}
		point_linear.addView(point_view);
	}
}
/**
 * The autoplay task, also used as the monitor for pausing and waking it.
 */
public ImageTimerTask timeTaks = null;
/**
 * Written on the timer thread just before being posted to the Handler.
 */
int gallerypisition = 0;
/**
 * The task first fires after 5000 ms and then every 5000 ms on the Timer's own thread.
 */
private void initData() {
	// Reset so that when the view is created again after onDestroyView, the new timeThread keeps
	// looping.
	isExit = false;
	timeTaks = new ImageTimerTask();
	autoGallery = new Timer();
	autoGallery.scheduleAtFixedRate(timeTaks,5000,5000);
	// Every 1500 ms this thread checks timeFlag. onResume clears it, and the thread then restores
	// the task's condition and wakes it, so autoplay restarts about 1.5 s after resume. Setting
	// timeFlag back to true means each resume wakes the task only once.
	timeThread = new Thread(){
		@Override
		public void run() {
			while(!isExit)
			{
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Must lock the same object the task waits on, otherwise notifyAll throws
				// IllegalMonitorStateException.
				synchronized (timeTaks) {
					if(!timeFlag)
					{
						timeTaks.timeCondition = true; 
						timeTaks.notifyAll();
					}
				}
				timeFlag = true;
				
			}
		}
	};
	timeThread.start();
}
private Thread timeThread = null;
/**
 * Cleared by onResume and set again by timeThread once it has woken the task.
 */
public boolean timeFlag = true;
/**
 * Volatile because onDestroyView writes it on the main thread while timeThread's loop reads it.
 */
private volatile boolean isExit = false;
/**
 * Bound to the looper of the thread that constructs the fragment; message what 1 carries the
 * target index under key pos, and this selects it in the gallery.
 */
final Handler autoGalleryHandler = new Handler()
{
	public void handleMessage(android.os.Message msg) 
	{
		super.handleMessage(msg);
        switch(msg.what)
        {
	        case 1:
	        	images_ga.setSelection(msg.getData().getInt("pos"));
	            break;
        }
     };
  };
  /**
   * A cancelled Timer cannot be reused, which is why initData always creates a new one.
   */
  Timer autoGallery;
  /**
   * Runs on the Timer thread. It waits while timeCondition is false, then reads the gallery's
   * selection and has the Handler select the next item.
   */
  public class ImageTimerTask extends TimerTask
  {
		/**
		 * Set false by onPause and true again by timeThread and onDestroyView; three threads touch
		 * it, hence volatile.
		 */
		public volatile boolean timeCondition = true;//任务运行的条件  
	  @Override
	  public void run() {
			   // wait needs this object's lock, the same monitor that timeThread and onDestroyView
			   // notify on.
			   synchronized (this) {  
			   //如果运行条件改变，则利用对象等待机制，暂停当前线程  
			   while (!timeCondition) {  
			     try {  
			      Thread.sleep(100);  
			      this.wait(); // 阻断任务线程的执行，等待notify  
			     } catch (InterruptedException e) {  
			      // This clears the interrupt and the loop checks timeCondition again, so only a
			      // notify after the condition is true lets the task go on.
			      Thread.interrupted();  
			     }  
			     
			   }  
			  } 
			try {
				// For example, selected item 2 gives 3; only the setSelection call is left to the
				// main thread through the Handler.
				gallerypisition = images_ga.getSelectedItemPosition()+1;
				System.out.println(gallerypisition+"");
	        	Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what=1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }
  }
  /**
	 * 改变提示点方法
	 */
	public void changePointView(int cur){
		// Moves the highlight from the dot at positon to the dot at cur. The local view declared
		// below shadows the field, so only this first line reads the fragment's root view.
		LinearLayout point_linear = (LinearLayout) view.findViewById(R.id.gallery_point_linear); 
		
		View view = point_linear.getChildAt(positon);
		View cur_view = point_linear.getChildAt(cur);
		// getChildAt gives null outside 0 to 3 (for example cur 4), so the method returns with no
		// dot and no positon changed.
		if(view == null || cur_view == null){
			return;
		}
		ImageView point_view = (ImageView) view;
		ImageView cur_point_view = (ImageView) cur_view;
		point_view.setBackgroundResource(R.drawable.img_advimg_point);
		cur_point_view.setBackgroundResource(R.drawable.img_advimg_point_cur);
		// Remembered so the next call knows which dot to reset.
		positon = cur;
	}
@Override
public void onResume() {
	super.onResume();
	// Signals timeThread to wake the autoplay task that onPause halted.
	timeFlag = false;
	((RadioButton) getActivity().findViewById(R.id.rb4)).setChecked(true);		
}

@Override
public void onPause() {
	super.onPause();
	// From its next run the task blocks in wait, holding the Timer's single thread until
	// timeThread or onDestroyView wakes it.
	timeTaks.timeCondition = false;
}

@Override
public void onDestroyView() {
	super.onDestroyView();
	// Ends timeThread's loop once its current sleep finishes.
	isExit = true;
	// Cancel stops future runs, but a run blocked in wait would still hold the timer thread, so
	// the task is also released below.
	autoGallery.cancel();
	synchronized (timeTaks) {
		timeTaks.timeCondition = true;
		timeTaks.notifyAll();
	}
}
	


	/**
	 * Four entries start an activity directly and one opens a web page. Three are gated by a login
	 * that follows the same steps: network check, stored-credential check, dialog, service call,
	 * then saving the result.
	 */
	private void addlistener() {
		rcxj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),Xj_StartActivity.class);
				intent.putExtra("enterType", "handMove");
				startActivity(intent);
				// Every launch here uses the same slide animation pair.
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		rcxj_info.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// A stored name and password, both non-empty, skip the dialog.
				final String xj_name = xj_sp.getString("xj_name", null);
				final String xj_pwd = xj_sp.getString("xj_pwd", null);
				// Without a connection nothing else happens, not even the dialog.
				if(!CheckNet.isConnect(getActivity()))
				{
					Toast.makeText(getActivity(), "无网络服务", Toast.LENGTH_SHORT).show();
				}
				else{
				if(xj_name!=null && !xj_name.equals("") && xj_pwd!=null && !xj_pwd.equals(""))
				{
					Intent intent=new Intent(getActivity(),Xj_Manager_InfoActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				// The exact complement of the condition above, so exactly one of the two branches
				// runs.
				if(xj_name==null || xj_pwd==null || xj_name.equals("") || xj_pwd.equals(""))
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
					// Not cancelable, so only one of the two buttons closes it.
					dialog.setCancelable(false);
					
					LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialogview, null);
					dialog.setView(layout);
					dialog.setTitle("巡检管理用户登录");
				
					final EditText  user = (EditText) layout.findViewById(R.id.com_account);
					final EditText pwd = (EditText) layout.findViewById(R.id.com_password);
				
					// AlertDialog buttons close the dialog after onClick, so an empty field only
					// shows a toast and the user must tap the entry again.
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
							final String inputName = user.getText().toString();
							final String inputPwd = pwd.getText().toString();
							// Text of only spaces counts as empty, but the untrimmed text is what
							// gets sent and stored.
							if (TextUtils.isEmpty(inputName.trim())) {
								Toast.makeText(getActivity(), "用户名不能为空！", 1000)
										.show();
							} else if (TextUtils.isEmpty(inputPwd.trim())) {
								Toast.makeText(getActivity(), "密码不能为空！", 1000)
								.show();
							}
							else {
								// This login uses R.string.url, not the url field set in
								// setupView.
								String xj_url = getActivity().getResources().getString(R.string.url);
								
								new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

									@Override
									protected List<HashMap<String, String>> doInBackground(Void... params) {
										return Xj_WsGetUserInfo.getConfirmInfo(inputName, inputPwd, xj_url);
									}

									@Override
									protected void onPostExecute(List<HashMap<String, String>> list) {
										// Defaults to 0, so a null or empty reply is reported like
										// an unknown user; 1 means success, 2 a wrong password,
										// and any other value shows nothing.
										String type = "0";
										if (list != null && list.size() > 0) {
											type = list.get(0).get("type");
										}
										if (type.equals("0")) {
											Toast.makeText(getActivity(), "用户不存在！", 1000)
													.show();
										} else if (type.equals("1")) {
									
											// Each key is committed on its own; the name and
											// password saved here are what the check at the top of
											// this listener finds next time.
											xj_sp.edit().putString("xj_name", inputName).commit();
											xj_sp.edit().putString("xj_pwd", inputPwd).commit();
											// Later entries read the first reply row; the company
											// code comes from its xj_usercomCode key but is stored
											// as xj_comID.
											xj_sp.edit().putString("xj_userID", list.get(0).get("xj_userID")).commit();
											xj_sp.edit().putString("xj_comID", list.get(0).get("xj_usercomCode")).commit();
											xj_sp.edit().putString("xj_userdept", list.get(0).get("xj_userdept")).commit();
											Intent intent=new Intent(getActivity(),Xj_Manager_InfoActivity.class);
											startActivity(intent);
											getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										} else if (type.equals("2")) {
											Toast.makeText(getActivity(), "用户密码不正确！", 1000)
													.show();
										}
									}
								}.execute();
							} 
						}
					});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

			 dialog.show();
				}
			  }
			}
			
		});
		
		txt_zyws.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This local url shadows the field and is handed to whichever app handles
				// ACTION_VIEW for it.
				String url = "http://203.0.113.10/zywsmain";
				Intent intent= new Intent(Intent.ACTION_VIEW); 
				intent.setData(Uri.parse(url)); 
				startActivity(intent);
			}
		});
		
		
		ydzf.setOnClickListener(new View.OnClickListener() {

			// Keeps the latest reply for this listener; onPostExecute assigns it before reading
			// it.
			List<HashMap<String, String>> enforcelist;
			@Override
			public void onClick(View v) { 
				final String EnforceUserName = EnforceSp.getString("EnforceUserName", null);
				final String EnforcePwd = EnforceSp.getString("EnforcePwd", null);
				if(!CheckNet.isConnect(getActivity()))
				{
					Toast.makeText(getActivity(), "无网络服务", Toast.LENGTH_SHORT).show();
				}
				else{
					// Stored enforcement credentials go straight to MainEnforceFragment, which
					// replaces the content of main_fragment under the tag fragment, and rb2 is
					// checked.
					if(EnforceUserName!=null && !EnforceUserName.equals("") && EnforcePwd!=null && !EnforcePwd.equals(""))
					{
						((RadioButton) getActivity().findViewById(R.id.rb2)).setChecked(true);
						getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new MainEnforceFragment(),"fragment").
						setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
					else{
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				
				dialog.setCancelable(false);
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialogview, null);
				dialog.setView(layout);
				dialog.setTitle("执法用户登录");
			
				final EditText  user = (EditText) layout.findViewById(R.id.com_account);
				final EditText pwd = (EditText) layout.findViewById(R.id.com_password);
				
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
					public void onClick(final DialogInterface dialog, int which) {
					final String inputName = user.getText().toString();
					final String inputPwd = pwd.getText().toString();
					if (TextUtils.isEmpty(inputName.trim())) {
						Toast.makeText(getActivity(), "用户名不能为空！", 1000)
								.show();
					} else if (TextUtils.isEmpty(inputPwd.trim())) {
						Toast.makeText(getActivity(), "密码不能为空！", 1000)
						.show();
					}
					else {
						new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

							@Override
							protected List<HashMap<String, String>> doInBackground(Void... params) {
								// Runs off the main thread against the zjgurl address.
								return WsGetConfirmMainUserInfo.getConfirmInfo(inputName, inputPwd, url);
							}

							@Override
							protected void onPostExecute(List<HashMap<String, String>> result) {
								enforcelist = result;
								String type = "0";
								if (enforcelist != null && enforcelist.size() > 0) {
									type = enforcelist.get(0).get("type");
								}
								if (type.equals("0")) {
									Toast.makeText(getActivity(), "用户不存在！", 1000)
											.show();
								} else if (type.equals("1")) {
							
									// Saves the user id from key id and the area from key areaId
									// next to the credentials.
									EnforceSp.edit().putString("EnforceUserName", inputName).commit();
									EnforceSp.edit().putString("EnforcePwd", inputPwd).commit();
									EnforceSp.edit().putString("userid", enforcelist.get(0).get("id")).commit();
									EnforceSp.edit().putString("AreaID", enforcelist.get(0).get("areaId")).commit();
									((RadioButton) getActivity().findViewById(R.id.rb2)).setChecked(true);
									// The same swap as the stored-credential branch above.
									getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new MainEnforceFragment(),"fragment").
									setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
									getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								} else if (type.equals("2")) {
									Toast.makeText(getActivity(), "用户密码不正确！", 1000)
											.show();
								}
							}
						}.execute();
					} 
				}
				});
				// Does nothing itself; the dialog still closes because AlertDialog buttons dismiss
				// it.
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				
				dialog.show();
			  }
			}
			}
			
		});
		yhpc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String comUserName = comSp.getString("comUserName", null);
				final String comUserPwd = comSp.getString("comUserPwd", null);
				if(!CheckNet.isConnect(getActivity()))
				{
					Toast.makeText(getActivity(), "无网络服务", Toast.LENGTH_SHORT).show();
				}
				else{
				// Stored company credentials open MainYinHuanFragment directly and check rb5.
				if(comUserName!=null && !comUserName.equals("") && comUserPwd!=null && !comUserPwd.equals(""))
				{
					((RadioButton) getActivity().findViewById(R.id.rb5)).setChecked(true);
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new MainYinHuanFragment(),"fragment").
					setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				else{
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setCancelable(false);
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialogview, null);
				dialog.setView(layout);
				dialog.setTitle("企业用户登录");
			
				final EditText  com_account = (EditText) layout.findViewById(R.id.com_account);
				final EditText com_password = (EditText) layout.findViewById(R.id.com_password);
				// Here the account field takes a company name, which the later type query matches.
				com_account.setHint("请输入企业名称");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
					public void onClick(final DialogInterface dialog, int which) {
					final String inputName = com_account.getText().toString();
					final String inputPwd = com_password.getText().toString();
					if (TextUtils.isEmpty(inputName.trim())) {
						Toast.makeText(getActivity(), "用户名不能为空！", 1000)
								.show();
					} else if (TextUtils.isEmpty(inputPwd.trim())) {
						Toast.makeText(getActivity(), "密码不能为空！", 1000)
						.show();
					}
					else {
						new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

							@Override
							protected List<HashMap<String, String>> doInBackground(Void... params) {
								return WsGetComUserInfo.getConfirmInfo(inputName, inputPwd, url);
							}

							@Override
							protected void onPostExecute(List<HashMap<String, String>> comlist) {
								String type = "0";
								if (comlist != null && comlist.size() > 0) {
									type = comlist.get(0).get("type");
								}
								if (type.equals("0")) {
									Toast.makeText(getActivity(), "用户不存在！", 1000)
											.show();
								} else if (type.equals("1")) {
									// escape single quotes so the name cannot break out of the SQL literal
									String sql = "select 单位代码  from 单位概况xx  where  学校名称= '"+inputName.replace("'", "''")+"'";
									// A second call, made only after a successful login: the
									// entered name is looked up to decide the account type, and
									// saving and navigation wait for this reply.
									new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

										@Override
										protected List<HashMap<String, String>> doInBackground(Void... params) {
											return WsCheckComType.getType(sql, url);
										}

										@Override
										protected void onPostExecute(List<HashMap<String, String>> result) {
											checklist = result;
											// An empty result means no matching row and is
											// recorded as a company user; any row makes it a
											// school user.
											if(checklist.size()==0){
												comType = "企业用户";
											}
											else{
												comType = "学校用户";
											}
											comSp.edit().putString("comUserName", inputName).commit();
											comSp.edit().putString("comUserPwd", inputPwd).commit();
											comSp.edit().putString("comType", comType).commit();
											// The code comes from the first login reply (comlist),
											// still in scope here, not from the type query.
											comSp.edit().putString("comCode", comlist.get(0).get("companyCode")).commit();
											((RadioButton) getActivity().findViewById(R.id.rb5)).setChecked(true);
											getActivity().getSupportFragmentManager().beginTransaction().
											replace(R.id.main_fragment, new MainYinHuanFragment(),"fragment").
											setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
											getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										}
									}.execute();
								} else if (type.equals("2")) {
									Toast.makeText(getActivity(), "用户密码不正确！", 1000)
											.show();
								}
							}
						}.execute();
					} 
				}
				});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				
				dialog.show();
			  }
			}
			}
		});
		// The remaining four entries only start an activity with the slide animation, with no
		// login or network check.
		flfg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Law_Activity.class);	
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		aqzs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ScAqjsActivity.class);	
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		yjgl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ScYingjiManageActivity.class);	
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		xxgg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ScNoticeActivity.class);	
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
}
