/*
 * Runs the main screen: a bottom RadioGroup and a left slide-out ResideMenu decide what fills the
 * main_fragment container or which other activity starts. Three bottom buttons (rb2, rb3, rb5)
 * each have their own login. If credentials are already cached in that button's SharedPreferences
 * file, the fragment is swapped at once. Otherwise a dialog collects a name and password, an
 * AsyncTask sends them to a web service at the zjgurl string, and the returned "type" code chooses
 * between a toast and storing the login before swapping. On start it also compares the installed
 * version with a remote one and can download an APK on a worker thread and hand it to the
 * installer.
 */
package com.veltavio.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuInfo;
import com.special.ResideMenu.ResideMenuItem;
import com.veltavio.fragment.MainEnforceFragment;
import com.veltavio.fragment.MainFragment;
import com.veltavio.fragment.MainWangGeYuanFragment;
import com.veltavio.fragment.MainYinHuanFragment;
import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.ws.WebServiceVersion;
import com.veltavio.ws.WsCheckComType;
import com.veltavio.ws.WsGetComUserInfo;
import com.veltavio.ws.WsGetConfirmMainUserInfo;
import com.veltavio.ws.WsGetUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Acts as the click listener for the slide-menu items and as the checked-change listener for the
 * bottom RadioGroup; rb2, rb3 and rb5 get separate anonymous click listeners in setListener.
 */
public class MainActivity extends FragmentActivity implements OnClickListener, OnCheckedChangeListener {

	/**
	 * Holds the grid-user login keys ("nickName1", "pwd1", "userid1", "AreaID1", "name1") written
	 * and read by the rb3 listener.
	 */
	private SharedPreferences sp;
	/**
	 * Opens the same "save_pwd" file as sp.
	 */
	private SharedPreferences settings;
	/**
	 * Holds the enforcement-user login ("EnforceUserName", "EnforcePwd", "userid", "AreaID") used
	 * by the rb2 listener.
	 */
	private SharedPreferences EnforceSp;
	/**
	 * Holds the company-user login ("comUserName", "comUserPwd", "comType", "comCode") used by the
	 * rb5 listener.
	 */
	private SharedPreferences comSp;
	/**
	 * Public so fragments can reach it through getResideMenu; every touch on the activity is
	 * routed through it in dispatchTouchEvent.
	 */
	public ResideMenu resideMenu;
	/**
	 * Header shown at the top of the left menu, built in setUpMenu and attached in setListener.
	 */
	private ResideMenuInfo info;
	private ResideMenuItem itemWeiHuaPinMingLu;

	private ResideMenuItem itemYingJiZhuanJia;

	private ResideMenuItem itemShiGuJingShi;

	private ResideMenuItem itemGuanZhangEmail;

	private ResideMenuItem itemFile;
	private ResideMenuItem itemWeiHuaPinChuZhi;
	private RadioGroup rg;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	private RadioButton rb5;

	private TextView text1, text2, text3;
	/**
	 * Tracks whether the slide menu is closed, kept current by menuListener.
	 */
	private boolean is_closed = false;
	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press always fall
	 * into the toast branch of onKeyDown.
	 */
	private long mExitTime = 0;
	/**
	 * Web service address shared by all three login flows; it is set in onCreate, and the
	 * listeners read it only when a click happens.
	 */
	private String url;
	/**
	 * Both start empty and nothing in this class changes them, so the menu header is built with
	 * empty text.
	 */
	private String userName = "";
	private String dept = "";
	/**
	 * Overwritten with the rows returned by the company-versus-school lookup in the rb5 flow.
	 */
	private List<HashMap<String, String>> checklist = new ArrayList<HashMap<String, String>>();
	/**
	 * Label stored under "comType" after a company login, chosen from the size of checklist.
	 */
	private String comType;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before setUpMenu, because setUpMenu looks up rg and rb1 to rb5 by
		// id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The thread policy only logs disk and network access on the main thread. The VM policy
		// kills the process when a leaked SQLite object is detected.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		// 检查版本更新
		currentVersion = getVersionName();
		// currentVersion must be assigned before this call, because the version task's
		// onPostExecute parses it as a float.
		checkVersion();

		// Must run before setListener, which dereferences resideMenu, info, the menu items and the
		// radio buttons created here.
		setUpMenu();
		EnforceSp = getSharedPreferences("EnforceUser", Context.MODE_PRIVATE);
		comSp=getSharedPreferences("comUser", Context.MODE_PRIVATE);
		// Same resource that checkVersion reads; all login tasks send requests to this address.
		url = getResources().getString(R.string.zjgurl);
		setListener();
		// An extra "yhzc" equal to "yhzc" opens the company fragment directly, without the login
		// check the rb5 listener performs.
		@SuppressWarnings("deprecation")
		String yh = this.getIntent().getStringExtra("yhzc");

		// By this point setUpMenu has already checked rb4, which loaded MainFragment. This
		// transaction replaces it, because every swap uses the same container and the same tag.
		if (yh != null && yh.equals("yhzc")) {
			this.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.main_fragment, new MainYinHuanFragment(),
							"fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
			// Checking rb5 fires onCheckedChanged, which has no rb5 branch, so only the radio
			// state changes here.
			rb5.setChecked(true);
		}
	}

	/**
	 * Finds the bottom buttons and registers this activity as the group listener before checking
	 * rb4. That order matters: the check fires onCheckedChanged, which loads MainFragment as the
	 * first screen. It then builds the left menu and opens the preference file used by the grid
	 * login.
	 */
	private void setUpMenu() {

		/*
		 * 界面加载
		 */
		rg = (RadioGroup) findViewById(R.id.rg);

		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);
		rb5 = (RadioButton) findViewById(R.id.rb5);

		// 设置RG监听器
		rg.setOnCheckedChangeListener(this);
		// 默认选中rb4
		rb4.setChecked(true);

		// 设置左拉框
		resideMenu = new ResideMenu(this);
		// Attaching the menu to the activity and setting menuListener here is why
		// dispatchTouchEvent can delegate every touch to resideMenu.
		resideMenu.setBackground(R.drawable.menu_background);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		// 设置值
		resideMenu.setScaleValue(0.6f);

		// Right-side swiping is turned off, so only the left menu opens; all items below are added
		// to the left side.
		resideMenu.setDirectionDisable(ResideMenu.DIRECTION_RIGHT);

		// 配置数据
		itemWeiHuaPinMingLu = new ResideMenuItem(this, R.drawable.icon_1_a, "危化品名录");
		itemWeiHuaPinChuZhi = new ResideMenuItem(this, R.drawable.icon_5_a, "危化品应急处置");
		itemYingJiZhuanJia = new ResideMenuItem(this, R.drawable.icon_2_a, "应急救援专家");
		itemShiGuJingShi = new ResideMenuItem(this, R.drawable.icon_3_a, "事故案例");
		itemFile = new ResideMenuItem(this, R.drawable.icon_4_a, "法律法规");

		// 添加数据到容器中
		resideMenu.addMenuItem(itemWeiHuaPinMingLu, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(itemWeiHuaPinChuZhi, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(itemYingJiZhuanJia, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(itemShiGuJingShi, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(itemFile, ResideMenu.DIRECTION_LEFT);
		// userName and dept are still empty strings here.
		info = new ResideMenuInfo(this, R.drawable.icon_profile, userName, dept);
		// Both sp and settings open "save_pwd"; the rb3 flow only uses sp.
		sp = getSharedPreferences("save_pwd", Context.MODE_PRIVATE);
		settings = getSharedPreferences("save_pwd", Context.MODE_PRIVATE);

	}

	/*
	 * 监听器
	 */
	private void setListener() {

		// Needs info from setUpMenu; the header and the five menu items all report clicks to
		// onClick(View).
		resideMenu.addMenuInfo(info);

		itemWeiHuaPinMingLu.setOnClickListener(this);
		itemWeiHuaPinChuZhi.setOnClickListener(this);
		itemYingJiZhuanJia.setOnClickListener(this);
		itemShiGuJingShi.setOnClickListener(this);
		itemFile.setOnClickListener(this);
		info.setOnClickListener(this);

		// The enforcement button. The builder, result list and input fields are fields of this
		// anonymous listener, so they are replaced on each click that opens a dialog.
		rb2.setOnClickListener(new OnClickListener() {
			AlertDialog.Builder dialog;
			List<HashMap<String, String>> enforcelist;
			EditText user, pwd;

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				/*
				 * 检查网络 有网络 判断是否登陆 如果没有登陆 点击弹出登陆框 如果登陆了不弹出登陆框
				 */
				if (!CheckNet.isConnect(MainActivity.this)) {

					Toast.makeText(MainActivity.this, "无网络服务", Toast.LENGTH_SHORT)
							.show();
				} else {
					// A missing or empty name or password opens the login dialog. Otherwise the
					// stored login is reused without asking the server again.
					String EnforceUserName = EnforceSp.getString(
							"EnforceUserName", null);
					String EnforcePwd = EnforceSp.getString("EnforcePwd", null);
					if (EnforceUserName == null || EnforceUserName.equals("")
							|| EnforcePwd == null || EnforcePwd.equals("")) {
						dialog = new AlertDialog.Builder(MainActivity.this);
						// With cancel disabled, only the two buttons can close the dialog.
						dialog.setCancelable(false);// 不能调用物理键（如返回）取消
						LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.dialogview, null);
						dialog.setView(layout);
						dialog.setTitle("执法用户登录");
						// All three login dialogs inflate the same dialogview layout and read the
						// same two field ids.
						user = (EditText) layout.findViewById(R.id.com_account);
						pwd = (EditText) layout.findViewById(R.id.com_password);
						dialog.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										/*
										 * 将密钥和昵称保存到shp文件中
										 */
										String inputName = user.getText()
												.toString();
										;
										String inputPwd = pwd.getText()
												.toString();
										// A name or password made only of spaces is rejected, but
										// the untrimmed text is what is sent and stored.
										if (TextUtils
												.isEmpty(inputName.trim())) {
											Toast.makeText(MainActivity.this,
													"用户名不能为空！", 1000).show();
										} else if (TextUtils.isEmpty(inputPwd
												.trim())) {
											Toast.makeText(MainActivity.this,
													"密码不能为空！", 1000).show();
										} else {

											/*
											 * 判断用户是否还在位
											 */

											new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

												@Override
												protected List<HashMap<String, String>> doInBackground(Void... params) {
													// Runs off the main thread. It returns rows whose
													// first map carries "type" and, on success, "id" and
													// "areaId".
													return WsGetConfirmMainUserInfo
															.getConfirmInfo(inputName,
																	inputPwd, url);
												}

												@Override
												protected void onPostExecute(List<HashMap<String, String>> result) {
													// An empty or null result counts as "0". Then "0"
													// means no such user, "1" means success and "2"
													// means a wrong password. Any other code matches no
													// branch, so nothing is shown.
													enforcelist = result;
													String type;
													if (enforcelist != null
															&& enforcelist.size() > 0) {
														type = enforcelist.get(0).get(
																"type");
													}else{
														type = "0";
													}
													if (type.equals("0")) {
														Toast.makeText(
																MainActivity.this,
																"用户不存在！", 1000)
																.show();
													} else if (type.equals("1")) {
														/*
														 * 将登陆信息写入到sp文件中
														 */
														EnforceSp
																.edit()
																.putString(
																		"EnforceUserName",
																		inputName)
																.commit();
														EnforceSp
																.edit()
																.putString("EnforcePwd",
																		inputPwd)
																.commit();
														EnforceSp
																.edit()
																.putString(
																		"userid",
																		enforcelist.get(
																				0).get(
																				"id"))
																.commit();
														EnforceSp
																.edit()
																.putString(
																		"AreaID",
																		enforcelist.get(
																				0).get(
																				"areaId"))
																.commit();
														System.out
																.println("移动执法用户的验证信息 "+"nickname"
																		+ inputName
																		+ "userid"
																		+ enforcelist
																				.get(0)
																				.get("id")
																		+ "AreaId"
																		+ enforcelist
																				.get(0)
																				.get("areaId"));
														rb2.isChecked();
														// The fragment is swapped only after the credentials
														// are stored, so MainEnforceFragment can read them
														// from "EnforceUser".
														getSupportFragmentManager()
																.beginTransaction()
																.replace(
																		R.id.main_fragment,
																		new MainEnforceFragment(),
																		"fragment")
																.setTransitionStyle(
																		FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
														overridePendingTransition(
																R.anim.push_left_in,
																R.anim.push_left_out);
													} else if (type.equals("2")) {
														Toast.makeText(
																MainActivity.this,
																"用户密码不正确！", 1000)
																.show();
													}
												}
											}.execute();

										}

									}
								});
						dialog.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						dialog.show();

					} else {
						// Cached credentials skip both the dialog and the server check and go
						// straight to the enforcement fragment.
						getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.main_fragment,
										new MainEnforceFragment(), "fragment")
								.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}

				}

			}
		});

		// The company-user button. It follows the same pattern as rb2, but it reads the cached
		// login before checking the network and runs a second lookup after a successful login.
		rb5.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				String comUserName = comSp.getString("comUserName", null);
				String comUserPwd = comSp.getString("comUserPwd", null);
				if (!CheckNet.isConnect(MainActivity.this)) {
					Toast.makeText(MainActivity.this, "无网络服务", Toast.LENGTH_SHORT)
							.show();
				} else {
					// If the name or password is absent or empty, the dialog opens; otherwise the
					// cached login goes straight to MainYinHuanFragment.
					if (comUserName == null || comUserName.equals("")
							|| comUserPwd == null || comUserPwd.equals("")) {
						
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								MainActivity.this);
						dialog.setCancelable(false);
						LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.dialogview, null);
						dialog.setView(layout);
						dialog.setTitle("企业用户登录");
						// Declared final so the nested dialog and task classes can read them.
						final EditText com_account = (EditText) layout
								.findViewById(R.id.com_account);
						final EditText com_password = (EditText) layout
								.findViewById(R.id.com_password);
						// Only the hint differs from the other dialogs, asking for a company name
						// in the account field.
						com_account.setHint("请输入企业名称");
						dialog.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										/*
										 * 将密钥和昵称保存到shp文件中
										 */
										String inputName = com_account
												.getText().toString();
										;
										String inputPwd = com_password
												.getText().toString();
										if (TextUtils
												.isEmpty(inputName.trim())) {
											Toast.makeText(MainActivity.this,
													"用户名不能为空！", 1000).show();
										} else if (TextUtils.isEmpty(inputPwd
												.trim())) {
											Toast.makeText(MainActivity.this,
													"密码不能为空！", 1000).show();
										} else {

											/*
											 * 判断用户是否还在为
											 */
											new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

												@Override
												protected List<HashMap<String, String>> doInBackground(Void... params) {
													// Same type-code contract as the enforcement login.
													// On success, the first row also carries
													// "companyCode".
													return WsGetComUserInfo
															.getConfirmInfo(inputName,
																	inputPwd, url);
												}

												@Override
												protected void onPostExecute(List<HashMap<String, String>> comlist) {
													// No rows or a null list becomes "0", so it follows
													// the same three-way branch as the other logins.
													String type;
															if (comlist != null
															&& comlist.size() > 0) {
														type = comlist.get(0).get(
																"type");
													}else{
														type = "0";
													}
													if (type.equals("0")) {
														Toast.makeText(
																MainActivity.this,
																"用户不存在！", 1000)
																.show();
													} else if (type.equals("1")) {
														/*
														 * 判断输入的是企业还是学校用户
														 */
														// 单引号转义，防止SQL注入
														String sql="select 单位代码  from 单位概况xx  where  学校名称= '"+inputName.replace("'", "''")+"'";
														// Runs only after the login returns "1". The outer
														// comlist stays reachable here, so its first row
														// supplies the company code once this lookup
														// finishes.
														new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

															@Override
															protected List<HashMap<String, String>> doInBackground(Void... params) {
																// Looks up the unit code for a school whose name
																// equals the entered name.
																return WsCheckComType.getType(sql, url);
															}

															@Override
															protected void onPostExecute(List<HashMap<String, String>> result) {
																// Zero rows marks a company user, and one or more
																// rows marks a school user. For example, a name
																// found once in the school table gives the school
																// label.
																checklist = result;
																if(checklist.size()==0){
																	comType="企业用户";
																}else{
																	comType="学校用户";
																}
												
																//将登陆信息写入到sp文件中
																comSp.edit().putString("comUserName", inputName).commit();
																comSp.edit().putString("comUserPwd", inputPwd).commit();
																comSp.edit().putString("comType", comType).commit();
																comSp.edit().putString("comCode", comlist.get(0).get("companyCode")).commit();
																// Keeps rb5 visibly selected; onCheckedChanged does
																// nothing for it, and this transaction does the
																// swap.
																rb5.setChecked(true);
																getSupportFragmentManager()
																		.beginTransaction()
																		.replace(
																				R.id.main_fragment,
																				new MainYinHuanFragment(),
																				"fragment")
																		.setTransitionStyle(
																				FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
																overridePendingTransition(
																		R.anim.push_left_in,
																		R.anim.push_left_out);
															}
														}.execute();
													} else if (type.equals("2")) {
														Toast.makeText(
																MainActivity.this,
																"用户密码不能正确！", 1000)
																.show();
													}
												}
											}.execute();

										}

									}
								});
						dialog.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						dialog.show();
					} else {
						// Cached company login: the button is marked and the fragment replaced
						// without contacting the server.
						rb5.setChecked(true);
						getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.main_fragment,
										new MainYinHuanFragment(), "fragment")
								.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				}
			}



		});
		// The grid-user button. Its stored login lives in sp under keys ending in "1".
		rb3.setOnClickListener(new OnClickListener() {
			AlertDialog.Builder dialog;
			EditText user, pwd;

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				/*
				 * 检查网络 有网络 判断是否登陆 如果没有登陆 点击弹出登陆框 如果登陆了不弹出登陆框
				 */
				String nickName = sp.getString("nickName1", null);
				String password = sp.getString("pwd1", null);
				if (!CheckNet.isConnect(MainActivity.this)) {
					Toast.makeText(MainActivity.this, "无网络服务", Toast.LENGTH_SHORT)
							.show();
				} else {
					// With both values present and non-empty, the grid fragment is shown
					// immediately.
					if (nickName == null || nickName.equals("")
							|| password == null || password.equals("")) {
					} else {
						getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.main_fragment,
										new MainWangGeYuanFragment(), "fragment")
								.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
					}
					// The dialog opens only when both keys are absent. A stored empty string, or
					// only one missing key, matches neither branch and leaves the screen
					// unchanged.
					if (nickName == null && password == null) {
						dialog = new AlertDialog.Builder(MainActivity.this);
						dialog.setCancelable(false);// 不能调用物理键（如返回）取消
						LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.dialogview, null);
						dialog.setView(layout);
						dialog.setTitle("网格用户登录");
						user = (EditText) layout.findViewById(R.id.com_account);
						pwd = (EditText) layout.findViewById(R.id.com_password);
						dialog.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										/*
										 * 将密钥和昵称保存到shp文件中
										 */
										String inputName = user.getText()
												.toString();
										;
										String inputPwd = pwd.getText()
												.toString();
										if (TextUtils
												.isEmpty(inputName.trim())) {
											Toast.makeText(MainActivity.this,
													"用户名不能为空！", 1000).show();
										} else if (TextUtils.isEmpty(inputPwd
												.trim())) {
											Toast.makeText(MainActivity.this,
													"密码不能为空！", 1000).show();
										} else {
											new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

												@Override
												protected List<HashMap<String, String>> doInBackground(Void... params) {
													// On success, the first row supplies "userId",
													// "areaId" and "name", which differ from the
													// enforcement flow's "id" key.
													return WsGetUserInfo
															.getConfirmInfo(inputName,
																	inputPwd, url);
												}

												@Override
												protected void onPostExecute(List<HashMap<String, String>> list) {
													String type;
														if (list != null
															&& list.size() > 0) {
														type = list.get(0).get("type");
													}else{
														type = "0";
													}
													if (type.equals("0")) {
														Toast.makeText(
																MainActivity.this,
																"用户不存在！", 1000)
																.show();
													} else if (type.equals("1")) {
														/*
														 * 将登陆信息写入到sp文件中
														 */
														sp.edit()
																.putString("nickName1",
																		inputName)
																.commit();
														sp.edit()
																.putString("pwd1",
																		inputPwd)
																.commit();
														sp.edit()
																.putString("userid1",
																		list.get(0)
																				.get("userId"))
																.commit();
														sp.edit()
																.putString("AreaID1",
																		list.get(0)
																				.get("areaId"))
																.commit();
														sp.edit()
																.putString(
																		"name1",
																		list.get(0).get(
																				"name"))
																.commit();
														System.out
																.println("wwwww 登陆 区域id "
																		+ list.get(0).get(
																				"areaId")
																		+ "姓名  "
																		+ list.get(0).get(
																				"name")
																		+ "  userid  "
																		+ list.get(0).get(
																				"userId")
																		+ list);
														getSupportFragmentManager()
																.beginTransaction()
																.replace(
																		R.id.main_fragment,
																		new MainWangGeYuanFragment(),
																		"fragment")
																.setTransitionStyle(
																		FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
														overridePendingTransition(
																R.anim.push_left_in,
																R.anim.push_left_out);
													} else if (type.equals("2")) {
														Toast.makeText(
																MainActivity.this,
																"用户密码不正确！", 1000)
																.show();
													}
												}
											}.execute();

										}

									}
								});
						dialog.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Unlike the other two dialogs, this cancel button
										// dismisses the dialog explicitly.
										dialog.dismiss();

									}
								});
						dialog.show();

					}
				}

			}
		});

	}

	/**
	 * Opens the left slide menu. It takes a View, which matches the signature of a layout-declared
	 * click handler.
	 */
	public void onClickLiftMenu(View v) {
		resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
	}

	/**
	 * Every touch goes to resideMenu instead of the default dispatch, and its return value is used
	 * as is. This lets the menu handle swipes before any child view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return resideMenu.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {

		// Views are compared by identity with the item fields; a view that matches no field does
		// nothing.
		if (view == itemGuanZhangEmail) {
		} else if (view == itemWeiHuaPinMingLu) {// 危化品名录
			Intent intent = new Intent();
			// Each target activity gets a "flog" extra ("sw", "cc" or "dd") that it reads itself;
			// the chemical-handling and expert screens get none.
			intent.putExtra("flog", "sw");
			intent.setClass(getApplicationContext(), Danger_Activity.class);
			startActivity(intent);
		} else if (view == itemWeiHuaPinChuZhi) {// 危化品应急处置
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Danger_Handle_Activity.class);
			startActivity(intent);
		} else if (view == itemYingJiZhuanJia) {// 应急救援专家
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ExpertActivity.class);
			startActivity(intent);
		} else if (view == itemShiGuJingShi) {// 事故案例
			Intent intent = new Intent();
			intent.putExtra("flog", "cc");
			intent.setClass(getApplicationContext(), AccidentQueryActivity.class);
			startActivity(intent);
		} else if (view == itemFile) {// 法律法规
			Intent intent = new Intent();
			intent.putExtra("flog", "dd");
			intent.setClass(getApplicationContext(), LawQueryActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * As a field initializer, this exists before onCreate, so it is non-null when setUpMenu
	 * registers it.
	 */
	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {

		@Override
		public void openMenu() {
			is_closed = false;
		}

		@Override
		public void closeMenu() {
			is_closed = true;
		}
	};

	/**
	 * 替换视图
	 */
	private void changeFragment(Fragment targetFragment) {
		// Every fragment swap in this class uses the same container and the "fragment" tag, so
		// each one replaces whatever is shown.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

	}

	// What good method is to access resideMenu？
	public ResideMenu getResideMenu() {
		// Lets hosted fragments open or close the slide menu.
		return resideMenu;
	}

	/*
	 * 底部RG监听器
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// rb1 opens a separate activity. rb2 and rb3 do nothing here because their click listeners
		// swap fragments after the login check. rb4 restores MainFragment. rb5 has no branch.
		if (rb1.getId() == checkedId) {

			Intent intent = new Intent(this, YiBanSuiShouPaiActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

		} else if (rb2.getId() == checkedId) {

		} else if (rb3.getId() == checkedId) {

		} else if (rb4.getId() == checkedId) {
			changeFragment(new MainFragment());
		}

	}

	/*
	 * 下面一坨是检查版本更新的方法
	 */
	private String currentVersion;
	// 更新信息
	private HashMap<String, String> map1;
	// 下载进度
	public ProgressDialog pBar;
	/**
	 * Created during construction on the main thread, so posts from the download thread run on the
	 * UI thread.
	 */
	private Handler handler1 = new Handler();
	private ProgressDialog mProgressDialog;
	private LayoutInflater layoutInflater;
	private View dialogView;

	/**
	 * Skips the check entirely without a network. Otherwise it fetches the remote version row in
	 * the background and compares it on the main thread.
	 */
	private void checkVersion() {
		if (CheckNet.isConnect(MainActivity.this)) {
			String zjgurl = getResources().getString(R.string.zjgurl);
			System.out.println(">>>>" + zjgurl);
			new AsyncTask<Void, Void, HashMap<String, String>>() {

				@Override
				protected HashMap<String, String> doInBackground(Void... params) {
					// Returns one map from the apkVersion table, expected to contain "versionName"
					// and "versionUrl".
					return WebServiceVersion.getVersion(
							"select * from apkVersion", zjgurl);
				}

				@Override
				protected void onPostExecute(HashMap<String, String> result) {
					map1 = result;
					// A null or empty map means no prompt.
					if (map1 != null && map1.size() >= 1) {
						// Both versions are compared as floats. For example, remote "1.3" against
						// local "1.2" gives 1.3 > 1.2, so the dialog appears; but "1.10" parses as
						// 1.1, which is lower than "1.9".
						float versionName = Float.parseFloat(map1.get("versionName"));
						if (versionName > Float.parseFloat(currentVersion)) {
							layoutInflater = LayoutInflater.from(MainActivity.this);
							// The dialog body comes from a fixed layout; only the title shows the
							// new version number.
							dialogView = layoutInflater.inflate(
									R.layout.ctv_alertdialog_text, null);

							// 弹出对话框
							Dialog dialog = new AlertDialog.Builder(MainActivity.this)
									.setTitle("系统更新" + versionName)
									.setIcon(R.drawable.version_update)
									.setView(dialogView)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 进度条
													pBar = new ProgressDialog(
															MainActivity.this);
													pBar.setTitle("正在下载");
													pBar.setMessage("请稍候...");
													pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
													pBar.show();
													pBar.setCanceledOnTouchOutside(false);
													// The URL comes from the same map that triggered the
													// prompt, so map1 must not be replaced in between.
													downFile(map1.get("versionUrl"));
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.dismiss();
												}
											}).create();
							dialog.show();
						}
					}
				}
			}.execute();
		} else {
			System.out.println("没网？？？");
		}

	}

	/**
	 * 获取本地软件版本号名称
	 */
	private String getVersionName() {
		String versionName = null;
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager
					.getPackageInfo(this.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Runs the HTTP GET on a new thread and streams the body to wb.apk at the external storage
	 * root, then calls down() only if no exception was thrown.
	 */
	void downFile(final String url) {
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						File file = new File(
								Environment.getExternalStorageDirectory(),
								"wb.apk");

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						// read returns the number of bytes filled or -1 at the end, and only that
						// many bytes are written. For example, a 2500-byte body is written as
						// 1024, 1024 and then 452 bytes.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
						}

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Reached only after the stream has been written and closed; an IOException or
					// protocol error skips it and just prints the trace.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * Moves back to the main thread through handler1, because closing pBar and starting an
	 * activity must happen there.
	 */
	void down() {
		handler1.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	/**
	 * Hands the downloaded file, at the same path downFile wrote, to whatever handles the Android
	 * package-archive MIME type, normally the system installer.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "wb.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Back needs two presses within 2000 ms. For example, a press at t=10000 with mExitTime 0
	 * shows the toast and stores 10000; a press at 11500 gives 1500 ≤ 2000, so the activity
	 * finishes and the process exits.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Consuming the back key stops the default handler from finishing the activity on the
			// first press.
			return true;
		}
		// All other keys, and back key-up events, keep their default behaviour.
		return super.onKeyDown(keyCode, event);
	}

}
