/*
 * Inspection-manager home for the logged-in unit. A RadioGroup switches between today's
 * checkpoints (a grid) and unresolved hazards (a list). Every tab change calls onCheckedChanged,
 * which queries the web service synchronously, replaces the matching list field and rebinds its
 * adapter; the item-click handlers read those same fields by position. The starting tab comes from
 * the "target" extra, and selecting it in onCreate is what triggers the first load. Opening an
 * item or logging out finishes this Activity.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.ws.Re_CheckWebService;
import com.veltavio.ws.Xj_TipsWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 巡检管理：今日巡检点（target=xjtipsPic）、隐患整改（target=checkReform）、注销
 */
public class Xj_Manager_InfoActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup main_tab_group;
	private GridView xj_gridview;// 今日巡检点
	private ListView xj_list;// 待整改隐患
	private Button xj_cancle_user;
	private SharedPreferences sp;
	private String url;
	private String comID;
	/**
	 * Both lists are replaced on each tab switch, and the click handlers index into whichever was
	 * fetched last.
	 */
	private List<HashMap<String, String>> tipsList = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> reformList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xj_manager_info);
		// This policy only detects and logs disk and network use on this thread; the synchronous
		// service calls below still run.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		url = getResources().getString(R.string.url);
		sp = getSharedPreferences("xj_user", MODE_PRIVATE);
		// The unit id comes from the saved login. When no value is stored, the empty default is
		// used as is in both queries.
		comID = sp.getString("xj_comID", "");
		((TextView) findViewById(R.id.common_title)).setText("巡检管理 " + sp.getString("xj_name", ""));
		((ImageButton) findViewById(R.id.left_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
		xj_gridview = (GridView) findViewById(R.id.xj_gridview);
		xj_list = (ListView) findViewById(R.id.xj_list);
		xj_cancle_user = (Button) findViewById(R.id.xj_cancle_user);
		addListener();
		// The listener is registered before check(), so the initial selection fires
		// onCheckedChanged and loads data. Reversing the order would leave the first tab unloaded.
		main_tab_group.setOnCheckedChangeListener(this);
		if ("checkReform".equals(getIntent().getStringExtra("target"))) {
			// Any value other than "checkReform", including a missing extra, opens the checkpoints
			// tab.
			main_tab_group.check(R.id.xj_check_reform);
		} else {
			main_tab_group.check(R.id.xj_tips_pic);
		}
	}

	private void addListener() {
		// 巡检点 → 该巡检点的当日巡检记录
		xj_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Xj_Manager_InfoActivity.this, Xj_Chck_Position_InfoActivity.class);
				intent.putExtra("positionName", tipsList.get(position).get("positionName"));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				// Finishing removes this screen from the back stack once a checkpoint is opened.
				finish();
			}
		});
		// 隐患 → 隐患报告（整改）
		xj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Xj_Manager_InfoActivity.this, CopyOfXj_Check_Reform_FcActivity.class);
				// The hazard's troubleId is passed on as the "checkId" extra.
				intent.putExtra("checkId", reformList.get(position).get("troubleId"));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}
		});
		xj_cancle_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every key in the xj_user preferences is cleared, not only the login fields,
				// before the page closes.
				sp.edit().clear().commit();
				finish();
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String safeComID = comID.replace("'", "''");
		// CONVERT(..., 23) yields today's date as yyyy-mm-dd, so the lower bound is midnight
		// today. The correlated max subquery keeps only each position's latest row; for example,
		// checks at 08:00 and 14:00 leave just the 14:00 one.
		if (checkedId == R.id.xj_tips_pic) {
			// 各巡检点当日最近一次巡检
			tipsList = Xj_TipsWebService.getCheckInfo("select a.id,a.positionName as Name,a.checkPositionTime as checkpositiontime,"
					+ "a.userName as username,a.handleStatus as handlestatus from InspectionLogs a where a.DanWeiId='" + safeComID + "'"
					+ " and a.checkPositionTime>= CONVERT(varchar(10), GETDATE(), 23) and a.checkPositionTime=(select max(b.checkPositionTime)"
					+ " from InspectionLogs b where b.DanWeiId=a.DanWeiId and b.positionName=a.positionName)", url);
			// The keys map row fields to the three TextViews of a grid cell, and a key absent from
			// a row leaves that field empty.
			xj_gridview.setAdapter(new SimpleAdapter(this, tipsList, R.layout.xj_tips_pic_item,
					new String[] { "positionName", "checkTime", "checkMan" },
					new int[] { R.id.txt_position_name, R.id.txt_check_time, R.id.txt_check_man }));
			xj_gridview.setVisibility(View.VISIBLE);
			// Only one of the two views is visible at a time.
			xj_list.setVisibility(View.GONE);
			if (tipsList.size() < 1) {
				// The warning is shown while the grid stays visible, just empty.
				IsEmptyTool.warnMessage(this, "今日无巡检记录！");
			}
		} else if (checkedId == R.id.xj_check_reform) {
			// 未整改完成的隐患
			reformList = Re_CheckWebService.getPunishContent("select a.id,a.area,a.positionName,a.positionChild,a.childStatus,"
					+ "convert(varchar(16),a.checkPositionTime,120) as checkTime,b.reCheckNum from InspectionLogs a join TroubleHandles b"
					+ " on a.id=b.InspectionLogID where a.DanWeiId='" + safeComID + "' and (a.handleStatus is null or a.handleStatus<>'3')"
					+ " order by a.checkPositionTime desc", url);
			// These rows join InspectionLogs to TroubleHandles and keep hazards whose handleStatus
			// is null or anything other than '3', newest first. Style 120 cut to 16 characters
			// gives checkTime as yyyy-mm-dd hh:mi.
			xj_list.setAdapter(new SimpleAdapter(this, reformList, R.layout.xj_recheck_list,
					new String[] { "area", "position", "status", "checkTime" },
					new int[] { R.id.txt_area, R.id.txt_option, R.id.txt_status, R.id.txt_checkTime }));
			xj_list.setVisibility(View.VISIBLE);
			xj_gridview.setVisibility(View.GONE);
			if (reformList.size() < 1) {
				IsEmptyTool.warnMessage(this, "无待整改隐患！");
			}
		}
	}
}
