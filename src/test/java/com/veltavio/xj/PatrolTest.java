/*
 * Drives the patrol screens through Robolectric. Each test builds MainActivity, taps a home tile
 * in MainFragment, then follows each started Intent by building the target activity from that same
 * Intent, so the screens run in the order the app starts them. The screens share state through the
 * "xj_user" SharedPreferences, the SQLite tables read through DBHelper, and the rows that the base
 * class's sql() seeds and service.query() reads back. Results are checked through toasts, data-row
 * counts of list adapters, stored rows, and whether an activity is finishing.
 */
package com.veltavio.xj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.veltavio.AppTestBase;
import com.veltavio.activity.CopyOfXj_Check_Reform_FcActivity;
import com.veltavio.activity.MainActivity;
import com.veltavio.activity.Xj_Check_Position_DetailInfoActivity;
import com.veltavio.activity.Xj_Chck_Position_InfoActivity;
import com.veltavio.activity.Xj_Manager_InfoActivity;
import com.veltavio.activity.Xj_PositionListActivity;
import com.veltavio.activity.Xj_StartActivity;
import com.veltavio.activity.Xj_Tmep_CheckActivity;
import com.veltavio.activity.Yh_Check_MainActiivity;
import com.veltavio.db.DBHelper;
import com.veltavio.fragment.MainFragment;
import com.veltavio.nfc.R;
import com.veltavio.tools.MyApplication;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;

/** Daily patrol (日常巡检) and patrol management (巡检管理) from the two home tiles. */
public class PatrolTest extends AppTestBase {

	/**
	 * Rebuilt before every test, so no screen or preference object carries over between tests
	 * through this field.
	 */
	private MainActivity main;

	@Before
	public void startMain() {
		// Turns off persistent connections for HttpURLConnection in the whole JVM before the app
		// can open any.
		System.setProperty("http.keepAlive", "false");
		// setup() takes the activity through create, start and resume. The idle() after it lets
		// the work posted during start-up finish before a test touches the views.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	/**
	 * Finds the tile inside MainFragment's view, not the activity's, and idles afterwards so the
	 * work the click starts has run before the caller asserts. This throws a NullPointerException
	 * if the fragment is not attached under R.id.main_fragment.
	 */
	private void tapTile(int id) {
		((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment)).getView().findViewById(id).performClick();
		idle();
	}

	/**
	 * getNextStartedActivity removes the Intent it returns. Two starts in a row therefore need two
	 * calls, and an unread start has to be consumed first. The new activity is built from that
	 * Intent, so its extras reach it.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T act = Robolectric.buildActivity(cls, next).setup().get();
		idle();
		return act;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A list with header or footer views wraps its adapter in a HeaderViewListAdapter, whose count
	 * includes those views. Unwrapping counts data rows only: a list with one header and 10
	 * records reports 11 itself but 10 here.
	 */
	private static int count(AdapterView<?> list) {
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
	}

	@Test
	public void dailyPatrolTemporaryCheckAndDataManagement() throws Exception {
		// The name and ID stored here are expected back later as the userName and comUserID
		// columns of the saved jcInfo row.
		main.getSharedPreferences("xj_user", Context.MODE_PRIVATE).edit().putString("xj_name", "巡检甲").putString("xj_userID", "X1").commit();
		tapTile(R.id.rcxj);
		// peek leaves the Intent in place, so open() on the next line can still take it.
		assertEquals("handMove", shadowOf(main).peekNextStartedActivity().getStringExtra("enterType"));
		Xj_StartActivity start = open(main, Xj_StartActivity.class);

		start.findViewById(R.id.xj_temp_check).performClick();
		Xj_Tmep_CheckActivity temp = open(start, Xj_Tmep_CheckActivity.class);
		temp.findViewById(R.id.btn_Check).performClick();
		// With nothing typed, the area is the first field refused.
		assertEquals("区域未填写！", ShadowToast.getTextOfLatestToast());
		type(temp, R.id.edit_area, "一车间");
		type(temp, R.id.edit_position, "1号泵房");
		type(temp, R.id.edit_problem, "阀门漏水");
		// The picture path is only used once storage reports itself mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a picture that can't be read (the device's decoder gives null) stores nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// With all fields filled, the click starts the camera for a result instead of saving. The
		// path is read after the click because the click is what sets it.
		temp.findViewById(R.id.btn_Check).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(temp).getNextStartedActivityForResult();
		String picture = ((MyApplication) temp.getApplication()).getDataAimgUrl();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Three bytes that are not an image. Decoding them fails, so the first attempt ends
			// with the retry toast.
			out.write(new byte[] { 1, 2, 3 });
		}
		shadowOf(temp).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertEquals("拍照失败，请重新拍照！", ShadowToast.getTextOfLatestToast());
		temp.findViewById(R.id.btn_Check).performClick();
		camera = shadowOf(temp).getNextStartedActivityForResult();
		// Read again because the second attempt sets its own path.
		picture = ((MyApplication) temp.getApplication()).getDataAimgUrl();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 40×30 JPEG, so this attempt decodes and the record is saved.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(temp).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		SQLiteDatabase db = new DBHelper(main, "jcInfo").getReadableDatabase();
		Cursor c = db.rawQuery("select area,positionName,childStatus,userName,comUserID,childImgUrl,checkType from jcInfo", null);
		assertTrue(c.moveToFirst());
		// Joining with "|" shows all seven columns in a single comparison. checkType is "1" for a
		// temporary check.
		assertEquals("一车间|1号泵房|阀门漏水|巡检甲|X1|" + picture + "|1", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2)
				+ "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) + "|" + c.getString(6));
		// Exactly one row, so the failed first attempt left nothing behind.
		assertEquals(1, c.getCount());
		c.close();
		db.close();
		// The back key is expected to start Xj_StartActivity again, and open() asserts that.
		temp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		open(temp, Xj_StartActivity.class);
	}

	/**
	 * Taps the management tile, fills the dialog it shows and confirms. This relies on that dialog
	 * being the latest AlertDialog.
	 */
	private void login(String name, String pwd) {
		tapTile(R.id.rcxj_info);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.com_account)).setText(name);
		((EditText) dialog.findViewById(R.id.com_password)).setText(pwd);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void dataManagementLoadsTheUnitsCheckpoints() throws Exception {
		// Seeds user xj of unit C9. Of the three areas seeded below, C9 has 一车间 (P1 twice and P2)
		// and 二车间 (P3). D8 has only 外厂.
		sql("insert into xj_user(username,pwd,xj_userID,xj_usercomCode,xj_userdept) values('xj','5','X1','C9','安全科')");
		sql("insert into initposition(DanWeiId,area,positionName,positionChild,positionId) values('C9','一车间','1号泵房','阀门','P1'),"
				+ "('C9','一车间','1号泵房','水泵','P1'),('C9','一车间','2号配电房','电柜','P2'),('C9','二车间','仓库','货架','P3'),('D8','外厂','门卫','门','P9')");
		// the helper that made the database deletes after an insert
		DBHelper helper = new DBHelper(main, "initposition");
		// The row added here has only an area.
		helper.insert("insert into initposition(area) values(?)", new String[] { "一车间" });
		helper.del(1);
		helper.dForm();
		login("xj", "5");
		// Consumes the Intent that login() started, so the next open() sees the start screen that
		// the tile opens.
		shadowOf(main).getNextStartedActivity();
		tapTile(R.id.rcxj);
		Xj_StartActivity start = open(main, Xj_StartActivity.class);
		start.findViewById(R.id.xj_jrckxjx).performClick();
		Yh_Check_MainActiivity data = open(start, Yh_Check_MainActiivity.class);
		assertEquals("xj", text(data, R.id.tv_user));
		AdapterView<?> areas = (AdapterView<?>) data.findViewById(R.id.list_main);
		// No areas are listed until the init button is pressed.
		assertEquals(0, count(areas));
		// Pressing twice checks that a repeated load neither duplicates areas nor duplicates
		// stored rows.
		for (int i = 0; i < 2; i++) {
			data.findViewById(R.id.btn_init).performClick();
			idle();
		}
		// Two areas, 一车间 and 二车间. D8's 外厂 is not listed.
		assertEquals(2, count(areas));
		SQLiteDatabase db = new DBHelper(main, "initposition").getReadableDatabase();
		Cursor c = db.rawQuery("select positionId from initposition where positionChild='水泵'", null);
		// The 水泵 row is stored once, even after two loads.
		assertEquals(1, c.getCount());
		c.close();
		db.close();
		// Row 0 is expected to be 一车间, as the title assertion shows.
		areas.performItemClick(null, 0, 0);
		Xj_PositionListActivity list = open(data, Xj_PositionListActivity.class);
		assertEquals("一车间", text(list, R.id.common_title));
		// 一车间 lists 1号泵房 and 2号配电房. The two 1号泵房 child rows count as one position.
		assertEquals(2, count((AdapterView<?>) list.findViewById(R.id.listview)));
	}

	@Test
	public void patrolManagementRecordsAndRectify() throws Exception {
		// Uses the test machine's date, so the seeded times fall on the app's "today".
		String today = LocalDate.now().toString();
		sql("insert into xj_user(username,pwd,xj_userID,xj_usercomCode,xj_userdept) values('xj','5','X1','C9','安全科')");
		// L1 and L3 are open findings (handleStatus 2) of C9. L4 belongs to D8 and is expected to
		// stay hidden.
		sql("insert into InspectionLogs(id,DanWeiId,area,positionName,positionChild,checkPositionTime,userName,childStatus,childImage,handleStatus) values"
				+ "('L1','C9','一车间','1号泵房','阀门','" + today + " 08:00:00','张三','跑冒滴漏','','2'),"
				+ "('L2','C9','一车间','1号泵房','阀门','" + today + " 09:00:00','李四','正常','','1'),"
				+ "('L3','C9','二车间','仓库','货架','" + today + " 10:00:00','王五','货物堆放过高','','2'),"
				+ "('L4','D8','一车间','1号泵房','阀门','" + today + " 11:00:00','外人','正常','','1')");
		// Nine more 1号泵房 records at 07:01–07:09, which puts that position at 11 C9 records. The "
		// 07:0" prefix only forms valid times for single-digit i.
		for (int i = 1; i <= 9; i++) {
			sql("insert into InspectionLogs(id,DanWeiId,area,positionName,positionChild,checkPositionTime,userName,childStatus,handleStatus) values"
					+ "(?,'C9','一车间','1号泵房','水泵',?,'周六','正常','1')", "M" + i, today + " 07:0" + i + ":00");
		}
		// Reform details for the two open findings: 更换阀门 for L1 and 降低堆高 for L3.
		sql("insert into TroubleHandles(InspectionLogID,yhjb,infromPeople,infromDepartment,handle_department,handle_people,infrom_message) values"
				+ "('L1','一般隐患','赵科长','安全科','设备科','钱工','更换阀门'),('L3','一般隐患','赵科长','安全科','仓储科','孙工','降低堆高')");
		login("xj", "5");
		// With the login stored, login() itself starts the management screen.
		Xj_Manager_InfoActivity manager = open(main, Xj_Manager_InfoActivity.class);

		// today's checkpoints: one tile a position, with its latest record
		AdapterView<?> tips = (AdapterView<?>) manager.findViewById(R.id.xj_gridview);
		// Two tiles, 1号泵房 and 仓库. L4's D8 record adds none.
		assertEquals(2, count(tips));
		@SuppressWarnings("unchecked")
		Map<String, String> pump = (Map<String, String>) tips.getAdapter().getItem(0);
		assertEquals("1号泵房", pump.get("positionName"));
		// 李四's L2 at 09:00 is later than L1 at 08:00 and the 07:0x records, so it is the record
		// the tile shows.
		assertEquals("李四", pump.get("checkMan"));
		tips.performItemClick(null, 0, 0);
		Xj_Chck_Position_InfoActivity records = open(manager, Xj_Chck_Position_InfoActivity.class);
		RefreshListView recordList = (RefreshListView) records.findViewById(R.id.xj_check_info_list);
		// Eleven records exist, and the first page shows 10 of them.
		assertEquals(10, count(recordList));
		// The listener is private. Calling it directly triggers load-more without having to
		// simulate a scroll to the bottom.
		Field f = RefreshListView.class.getDeclaredField("listener");
		f.setAccessible(true);
		((OnRefreshListener) f.get(recordList)).onLoadMoring();
		assertEquals(10, count(recordList)); // the list changes on the main thread only
		idle();
		assertEquals(11, count(recordList));
		int li = 0; // the row of 李四's record
		// Data rows start at position 1 of the wrapping adapter, since position 0 there is the
		// header. If 李四 were missing, the loop would run past the end and throw.
		while (!"李四".equals(((Map<?, ?>) recordList.getAdapter().getItem(li + 1)).get("userName"))) {
			li++;
		}
		recordList.performItemClick(null, li + 1, 0);
		Xj_Check_Position_DetailInfoActivity detail = open(records, Xj_Check_Position_DetailInfoActivity.class);
		assertEquals("李四", text(detail, R.id.txt_xj_man));
		assertEquals("正常", text(detail, R.id.txt_xj_content));

		// back to the management page, 隐患整改: money and result are required
		detail.findViewById(R.id.left_btn).performClick();
		// The back button is expected to start the records screen anew rather than only finish,
		// and open() asserts that.
		records = open(detail, Xj_Chck_Position_InfoActivity.class);
		records.findViewById(R.id.left_btn).performClick();
		manager = open(records, Xj_Manager_InfoActivity.class);
		manager.findViewById(R.id.xj_check_reform).performClick();
		AdapterView<?> findings = (AdapterView<?>) manager.findViewById(R.id.xj_list);
		// The findings are L1 and L3, the rows with handleStatus 2.
		assertEquals(2, count(findings));
		// Cleared just before the reform screen opens, so only its loading and saving are counted.
		mainThreadCalls.clear();
		// Position 1 is expected to be L1's finding, as its content 更换阀门 shows.
		findings.performItemClick(null, 1, 0);
		CopyOfXj_Check_Reform_FcActivity reform = open(manager, CopyOfXj_Check_Reform_FcActivity.class);
		assertEquals("更换阀门", text(reform, R.id.xj_reform_content));
		View save = reform.findViewById(R.id.btn_save_reform);
		save.performClick();
		// The money is checked before the result, so an empty form reports the money first.
		assertEquals("请输入整改资金！", ShadowToast.getTextOfLatestToast());
		type(reform, R.id.ed_reform_money, "500");
		save.performClick();
		assertEquals("请输入整改情况！", ShadowToast.getTextOfLatestToast());
		type(reform, R.id.xj_reform_condition, "已更换");
		save.performClick();
		idle();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(mainThreadCalls.isEmpty()); // loaded and saved off the main thread
		// Reads the saved reform through both tables. zgzj comes back as the string "500", and the
		// finding's handleStatus moves from 2 to 3.
		List<Map<String, Object>> done = service.query("select b.handle_result,b.zgzj,a.handleStatus from TroubleHandles b join InspectionLogs a on a.id=b.InspectionLogID where a.id='L1'");
		assertEquals("已更换", done.get(0).get("handle_result"));
		assertEquals("500", done.get(0).get("zgzj"));
		assertEquals("3", done.get(0).get("handleStatus"));
		assertTrue(reform.isFinishing());
		// Already logged in, so the tile opens the management screen without a dialog.
		tapTile(R.id.rcxj_info); // logged in already
		manager = open(main, Xj_Manager_InfoActivity.class);
		manager.findViewById(R.id.xj_check_reform).performClick();
		// Only L3 remains, because a finding with status 3 leaves the list.
		assertEquals(1, count((AdapterView<?>) manager.findViewById(R.id.xj_list)));

		// Logging out removes the stored name and finishes the screen.
		manager.findViewById(R.id.xj_cancle_user).performClick();
		assertNull(main.getSharedPreferences("xj_user", Context.MODE_PRIVATE).getString("xj_name", null));
		assertTrue(manager.isFinishing());
	}
}
