/*
 * Logs a grid inspector in through the rb3 dialog, then covers the companies of the inspector's
 * county, checks and problems, own checks, rewards and logout. login() seeds the user, two towns
 * and three companies, one of them in another county; every test calls it first because it also
 * sets main. tab() finds the fragment currently shown in the view pager, so it is looked up again
 * after each tab switch. Paging is triggered by calling the private listener of RefreshListView
 * directly. Service failures are provoked by renaming a table and renaming it back afterwards.
 */
package com.veltavio.wanggeyuan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavio.AppTestBase;
import com.veltavio.activity.EnforceProblemInfoActivity;
import com.veltavio.activity.MainActivity;
import com.veltavio.activity.ProblemDengJiActivity;
import com.veltavio.activity.WangGeYuanCheckActivity;
import com.veltavio.nfc.R;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;

/** Grid inspector (网格员): area companies → check → problems with photos; own checks; rewards; logout. */
public class GridInspectorTest extends AppTestBase {

	/**
	 * Set by login(); nothing may use it before login() has run.
	 */
	private MainActivity main;

	private void login() throws Exception {
		// Turns off HTTP keep-alive for the JVM, so each HttpURLConnection request opens a new
		// connection.
		System.setProperty("http.keepAlive", "false");
		sql("insert into grid_user(username,pwd,name,nickName,AreaID,userid) values('wg','1','网格员甲','wg','320582','G7')");
		sql("insert into 街道代码(街道代码,名称,序号,区县代码) values('32058201','甲镇',1,'320582'),('32058202','乙镇',2,'320582')");
		// Z1 lies in county 320583, so the list for AreaID 320582 must leave it out; A1 and B1 are
		// in the two seeded towns.
		sql("insert into 单位概况(单位代码,单位名称,注册地址所在区县,注册地址所在街道牌号) values('A1','甲镇化工厂','320582','32058201'),"
				+ "('B1','乙镇机械厂','320582','32058202'),('Z1','外县工厂','320583','32058301')");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.rb3).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.com_account)).setText("wg");
		((EditText) dialog.findViewById(R.id.com_password)).setText("1");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Looks the fragment up again on every call, so it always returns the page currently shown.
	 */
	private View tab() {
		Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.viewpager);
		return f.getView();
	}

	/**
	 * The lists carry a header view, so counts and items come from the wrapped adapter, which
	 * excludes it.
	 */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(ListView list, int i) {
		return (Map<String, String>) rows(list).getItem(i);
	}

	/**
	 * Reads the private listener field by reflection, so paging can be triggered without faking a
	 * scroll. This breaks if the field is renamed.
	 */
	private static OnRefreshListener pull(RefreshListView list) throws Exception {
		Field f = RefreshListView.class.getDeclaredField("listener");
		f.setAccessible(true);
		return (OnRefreshListener) f.get(list);
	}

	/** Scrolls to the bottom; the list changes only when the main thread runs. */
	private static void loadMore(RefreshListView list) throws Exception {
		// The count must not change before idle(): the new page has to reach the adapter through
		// the main thread.
		int before = rows(list).getCount();
		pull(list).onLoadMoring();
		assertEquals(before, rows(list).getCount());
		idle();
	}

	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T act = Robolectric.buildActivity(cls, next).setup().get();
		idle();
		return act;
	}

	@Test
	public void inspectorRegistersCheckAndFilesProblemWithPhoto() throws Exception {
		login();
		RefreshListView companies = (RefreshListView) tab().findViewById(R.id.listview_wanggeyuan);
		assertEquals(2, rows(companies).getCount()); // not the company of another county
		((Spinner) tab().findViewById(R.id.sp_wanggeyuan)).setSelection(2);
		idle();
		tab().findViewById(R.id.btnQuery).performClick();
		idle();
		assertEquals(1, rows(companies).getCount());
		// Position 1 is the first data row, because the header takes position 0.
		companies.performItemClick(null, 1, 0);
		WangGeYuanCheckActivity check = open(main, WangGeYuanCheckActivity.class);
		assertEquals("乙镇机械厂", ((TextView) check.findViewById(R.id.check_danweimingchen)).getText().toString());

		// Saving checks three things in order: an empty date puts an error on the field, a future
		// date gives a toast, and only a past date is saved.
		EditText date = (EditText) check.findViewById(R.id.check_time);
		check.findViewById(R.id.btn_save).performClick();
		assertEquals("日期不能为空", date.getError().toString());
		date.setText("2099-1-5");
		check.findViewById(R.id.btn_save).performClick();
		assertEquals("检查日期不能大于当前日期", ShadowToast.getTextOfLatestToast());
		date.setText("2026-1-5");
		mainThreadCalls.clear();
		check.findViewById(R.id.btn_save).performClick();
		idle();
		assertTrue(mainThreadCalls.isEmpty()); // saved off the main thread
		List<Map<String, Object>> saved = service.query("select id,checkType,danweiid,userid from DangerCheck");
		assertEquals(1, saved.size());
		assertEquals("独立检查", saved.get(0).get("checkType"));
		assertEquals("B1", saved.get(0).get("danweiid"));
		assertEquals("G7", saved.get(0).get("userid"));

		// Ten older problems fill the first page, so the new problem lands on the next page and
		// can be found only after loadMore.
		for (int i = 0; i < 10; i++) {
			sql("insert into DangerCheckRecord(checkid,record) values(?,'旧问题')", saved.get(0).get("id").toString());
		}
		ProblemDengJiActivity problems = open(check, ProblemDengJiActivity.class);
		((EditText) problems.findViewById(R.id.etproblem)).setText("消防通道堵塞");
		// the insert fails: the button stays usable for another try
		sql("alter table DangerCheckRecord rename to DangerCheckRecord0");
		problems.findViewById(R.id.btn_save).performClick();
		idle();
		assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
		sql("alter table DangerCheckRecord0 rename to DangerCheckRecord");
		// After a failed save the button must stay enabled.
		assertTrue(problems.findViewById(R.id.btn_save).isEnabled());
		mainThreadCalls.clear();
		problems.findViewById(R.id.btn_save).performClick();
		idle();
		RefreshListView list = (RefreshListView) problems.findViewById(R.id.problemdengji_listview);
		assertEquals(10, rows(list).getCount());
		loadMore(list);
		assertEquals(11, rows(list).getCount());
		// The new row's index isn't fixed, so it is found by its Problem text.
		int mine = 0; // the row of the new problem
		while (!"消防通道堵塞".equals(row(list, mine).get("Problem"))) {
			mine++;
		}
		String recordId = row(list, mine).get("id");

		// 拍照 (SD card present): the camera writes the picture the adapter named, then returns RESULT_OK
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A fresh row view is bound from the adapter and its photo button clicked. The camera is
		// started for a result with the record id as request code, which ties the picture to its
		// record.
		rows(list).getView(mine, null, list).findViewById(R.id.btn_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(problems).getNextStartedActivityForResult();
		assertEquals(Integer.parseInt(recordId), camera.requestCode);
		File picture = new File(Environment.getExternalStorageDirectory(), "suishoupai/" + recordId + ".jpeg");
		// a picture that can't be read (the device's decoder gives null): nothing is sent
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		shadowOf(problems).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals("拍照失败，请重新拍照！", ShadowToast.getTextOfLatestToast());
		assertTrue(service.query("select id from DangerImg").isEmpty());
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 40×30 JPEG replaces the junk bytes, and the same camera result is delivered
			// again; this time the picture is decoded and uploaded.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(problems).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		idle();
		assertTrue(mainThreadCalls.isEmpty()); // problem and picture saved off the main thread
		List<Map<String, Object>> images = service.query("select checkid,img from DangerImg");
		assertEquals(1, images.size());
		assertEquals(recordId, images.get(0).get("checkid"));

		// the item opens the problem with its pictures (the extras were missing)
		list.performItemClick(null, mine + 1, 0);
		EnforceProblemInfoActivity info = open(problems, EnforceProblemInfoActivity.class);
		assertEquals("消防通道堵塞", ((TextView) info.findViewById(R.id.inforce_iv1)).getText().toString());
		assertEquals(1, ((GridView) info.findViewById(R.id.enforce_gridView1)).getAdapter().getCount());

		// one more problem after loading more: the first page again, then its next page
		((EditText) problems.findViewById(R.id.etproblem)).setText("灭火器过期");
		problems.findViewById(R.id.btn_save).performClick();
		idle();
		assertEquals(10, rows(list).getCount());
		loadMore(list);
		// There are 12 records in all, ten on the reloaded first page and two on the next.
		assertEquals(12, rows(list).getCount());
	}

	@Test
	public void ownChecksQueryAndLoadMore() throws Exception {
		login();
		// Ten checks of A1 by G7 fill the first page, and B1's check by G7 comes at index 10. The
		// X9 check belongs to another user and never shows.
		for (int i = 1; i <= 10; i++) {
			sql("insert into DangerCheck(checkType,checkDate,danweiid,userid) values('独立检查',?,'A1','G7')", "2026-02-" + (10 + i));
		}
		sql("insert into DangerCheck(checkType,checkDate,danweiid,userid) values('协助检查','2026-01-02','B1','G7')");
		sql("insert into DangerCheck(checkType,checkDate,danweiid,userid) values('独立检查','2026-01-03','B1','X9')");
		mainThreadCalls.clear();
		main.findViewById(R.id.rb_weizhangjiaokuan).performClick();
		idle();
		// Opening the tab must make no service call on the main thread.
		assertEquals("[]", mainThreadCalls.toString());
		RefreshListView list = (RefreshListView) tab().findViewById(R.id.enforce_com_list);
		assertEquals(10, rows(list).getCount());
		// a page the service fails to give is asked for again on the next scroll
		sql("alter table DangerCheck rename to DangerCheck0");
		// The service fails while the table is renamed. The next scroll after the rename back must
		// still deliver page two, as the count of 11 shows.
		loadMore(list);
		sql("alter table DangerCheck0 rename to DangerCheck");

		// scrolled to the bottom: the next page keeps the columns of the first
		loadMore(list);
		assertEquals(11, rows(list).getCount());
		// dwmc holds the company name looked up from danweiid, with the same keys as on the first
		// page.
		assertEquals("乙镇机械厂", row(list, 10).get("dwmc"));
		assertEquals("协助检查", row(list, 10).get("type"));
		assertEquals("2026-01-02", row(list, 10).get("checkDate"));
		// pulled down: the first page again, then its next page
		pull(list).onRefresh();
		idle();
		assertEquals(10, rows(list).getCount());
		loadMore(list);
		assertEquals(11, rows(list).getCount());

		((EditText) tab().findViewById(R.id.et_danweimc)).setText("乙镇");
		// Only B1's check matches the name filter, leaving one row.
		tab().findViewById(R.id.btnQuery).performClick();
		idle();
		assertEquals(1, rows(list).getCount());
		String id = row(list, 0).get("id");
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ProblemDengJiActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("id"));
	}

	/**
	 * m is a 1-based month; DatePickerDialog counts months from 0, hence m - 1.
	 */
	private void pick(View field, int y, int m, int d) {
		field.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m - 1, d);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void rewardsByDateAndLogout() throws Exception {
		login();
		// G7 has 3 rows here plus 8 below, 11 in all, so the first page holds 10 and loadMore adds
		// 1. The X9 row is never listed.
		sql("insert into Reward(userid,jianglidate,jine,xzjine) values('G7','2026-01-05','100',null),('G7','2026-03-01',null,'50'),"
				+ "('G7','2026-06-01','80',null),('X9','2026-03-01','70',null)");
		for (int i = 1; i <= 8; i++) {
			sql("insert into Reward(userid,jianglidate,jine) values('G7',?,'10')", "2026-07-0" + i);
		}
		main.findViewById(R.id.rb_dangqianjieyue).performClick();
		idle();
		RefreshListView list = (RefreshListView) tab().findViewById(R.id.listview_jiangli);
		assertEquals(10, rows(list).getCount());
		loadMore(list);
		assertEquals(11, rows(list).getCount());

		View start = tab().findViewById(R.id.et_startdate), end = tab().findViewById(R.id.et_enddate);
		// Identical start and end dates give a toast and leave the list at 11.
		pick(start, 2026, 2, 1);
		pick(end, 2026, 2, 1);
		tab().findViewById(R.id.btn_chaxun).performClick();
		idle();
		assertEquals("日期不能相同哟！", ShadowToast.getTextOfLatestToast());
		assertEquals(11, rows(list).getCount());
		// The new range holds only the G7 row whose jine is null and xzjine is 50. It is expected
		// to show 50 with the 乡镇奖励 type.
		pick(end, 2026, 5, 1);
		tab().findViewById(R.id.btn_chaxun).performClick();
		idle();
		assertEquals(1, rows(list).getCount());
		assertEquals("50", row(list, 0).get("jine"));
		assertEquals("乡镇奖励", row(list, 0).get("leixing"));

		// Logout asks for confirmation, then removes userid1 from save_pwd, starts MainActivity
		// anew and finishes this one.
		main.findViewById(R.id.tv_zhuxiao).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(main.getSharedPreferences("save_pwd", Context.MODE_PRIVATE).getString("userid1", null));
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
