/*
 * Drives the enforcement screens end to end. Each test seeds the service's tables through sql,
 * then logs in or opens an activity with an intent. It taps and types through the helpers, then
 * checks both the widgets and the rows the app stored, read back through query. next takes the
 * intent the previous activity started and builds that activity, so screens are visited in the
 * order the app launches them. List helpers skip one header row and one trailing row. Paging tests
 * rename a table so one fetch fails, rename it back and pull again; mainThreadCalls, cleared just
 * before an action, shows whether that action used the network on the main thread.
 */
package com.veltavio.enforce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavio.AppTestBase;
import com.veltavio.activity.*;
import com.veltavio.fragment.MainEnforceFragment;
import com.veltavio.nfc.R;
import com.veltavio.tools.RefreshListView;

/** Enforcement (执法): reached from MainActivity through the rb2 login. */
public class EnforceTest extends AppTestBase {

	/**
	 * Set by login and used by tests that start from the home screen; it stays unset in tests that
	 * build a screen directly from an intent.
	 */
	private MainActivity main;

	/** Starts MainActivity and logs in as enforcement user zf (AreaID given), returning the enforcement home. */
	private View login(String areaId) throws Exception {
		// The user row must exist before MainActivity starts; only AreaID varies between tests,
		// and the password matches what is typed into the dialog below.
		sql("insert into enforce_user(username,pwd,name,nickName,AreaID,userid) values('zf','2','执法甲','zf',?,'E1')", areaId);
		// setup runs create, start and resume; idle then runs what those posted before the rb2 tab
		// is tapped.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Tapping rb2 brings up the login dialog, taken as the latest AlertDialog, instead of
		// switching straight to the enforcement page.
		main.findViewById(R.id.rb2).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.com_account)).setText("zf");
		((EditText) dialog.findViewById(R.id.com_password)).setText("2");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Login counts as done only when main_fragment now holds MainEnforceFragment; the returned
		// view is that container, which the tests search for the home's widgets.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof MainEnforceFragment);
		return main.findViewById(R.id.main_fragment);
	}

	/**
	 * Only the code, the name and the street code vary; the fixed legal-representative, address
	 * and economic-type values are what the tests later read back from the screens and the saved
	 * check.
	 */
	static void company(String code, String name, String street) throws Exception {
		sql("insert into 单位概况(单位代码,单位名称,法定代表人,注册地址所在区县,注册地址所在街道牌号,注册地址,经济类型) values(?,?,'张三','320582',?,'港城路1号','私营')",
				code, name, street);
	}

	/** The activity the given one started, expected of class cls, brought up with its intent. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started
		// activity can be followed once; a null intent fails here with an exception.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The new activity is built from the exact intent the app sent, so its extras arrive as
		// the app set them; the starting activity stays usable, as planCheck shows when it taps
		// plan again.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	/** Text of the view id in list row (0-based, below the header). */
	static String row(ListView lv, int row, int id) {
		// Position is row + 1 because position 0 is the list header; the view is inflated fresh
		// from the adapter rather than taken from the screen.
		View v = lv.getAdapter().getView(row + 1, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int rows(ListView lv) {
		// The adapter counts a header and one trailing row besides the data, so a count of 12
		// means 10 data rows and an empty list gives 0.
		return lv.getAdapter().getCount() - 2;
	}

	static void tapRow(ListView lv, int row) {
		// Position and id are both row + 1, so the item-click listener gets the same values a real
		// tap on that row would give, header included.
		lv.performItemClick(lv.getAdapter().getView(row + 1, null, lv), row + 1, row + 1);
		idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * Clicking the button is expected to open the date dialog; m is zero-based as
	 * DatePickerDialog.updateDate takes it, and the positive button confirms the choice.
	 */
	static void pickDate(View button, int y, int m, int d) {
		button.performClick();
		idle();
		DatePickerDialog dpd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dpd.updateDate(y, m, d);
		dpd.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The user scrolls to the end of the list: the next page loads, and reaches the list only when the main thread takes the fetch's result. */
	static void scrollToEnd(ListView lv) {
		// The row count is taken before the load starts and checked again with no idle in between.
		// Background work runs inline, so a changed count would mean the page was added before its
		// result reached the main thread; idle then delivers the page.
		int shown = rows(lv);
		startLoadMore(lv);
		assertEquals("rows added while the page was fetched", shown, rows(lv));
		idle();
	}

	/** Lays the list out and lets it come to rest at its end, which starts loading the next page. */
	static void startLoadMore(ListView lv) {
		// An exact 480-wide, 20000-tall measure lays out every loaded row, so the last one is on
		// screen when the idle scroll state is reported; the cast below limits this helper to
		// RefreshListView lists.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 20000);
		((RefreshListView) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static List<Map<String, Object>> query(String sql, Object... params) throws Exception {
		// Reads straight from the service rather than through the app, so assertions see what the
		// app actually stored; each row is a column-name map.
		return service.query(sql, params);
	}

	@Test
	public void dailyCheck() throws Exception {
		// Two towns under district 320582; setSelection(2) below picks the second, because
		// position 0 holds the all-towns entry asserted just after login.
		sql("insert into 街道代码(街道代码,名称,序号,区县代码) values('32058201','杨舍镇',1,'320582'),('32058202','塘桥镇',2,'320582')");
		sql("insert into dept(部门列表) values('安监一科'),('安监二科')");
		// Two names contain 化工 and two companies sit in the second town, so only C3 passes both
		// filters and the list goes from 3 rows to 1.
		company("C1", "甲化工厂", "32058201");
		company("C2", "乙纺织厂", "32058202");
		company("C3", "丙化工厂", "32058202");
		View home = login("320582");
		ListView list = (ListView) home.findViewById(R.id.enforce_com_list);
		assertEquals(3, rows(list));
		Spinner town = (Spinner) home.findViewById(R.id.sp_szxz);
		assertEquals("全部乡镇", town.getItemAtPosition(0));
		town.setSelection(2);
		idle();
		((EditText) home.findViewById(R.id.et_danweimc)).setText("化工");
		home.findViewById(R.id.btnQuery).performClick();
		idle();
		assertEquals(1, rows(list));
		assertEquals("丙化工厂", row(list, 0, R.id.tv_qiye));
		tapRow(list, 0);

		Enforce_Activity reg = next(main, Enforce_Activity.class);
		assertEquals("丙化工厂", ((TextView) reg.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("张三", ((TextView) reg.findViewById(R.id.fddbr)).getText().toString());
		((Spinner) reg.findViewById(R.id.spin_check_dept)).setSelection(1);
		// The second department was picked just above; it is what INVEST_DEPT holds after the
		// save.
		idle();
		// Each save is tried with one more required field filled, so the errors must appear one at
		// a time in this order: inspector, then head count, then place.
		tap(reg, R.id.btn_baseinfo_save);
		assertEquals("检查人不能为空！", ((EditText) reg.findViewById(R.id.ed_enforce_people)).getError());
		type(reg, R.id.ed_enforce_people, "李四");
		tap(reg, R.id.btn_baseinfo_save);
		assertEquals("检查人数不能为空！", ((EditText) reg.findViewById(R.id.ed_enforce_peopleNum)).getError());
		type(reg, R.id.ed_enforce_peopleNum, "2");
		tap(reg, R.id.btn_baseinfo_save);
		assertEquals("检查场所不能为空！", ((EditText) reg.findViewById(R.id.ed_enforce_place)).getError());
		type(reg, R.id.ed_enforce_place, "车间");
		tap(reg, R.id.btn_baseinfo_save);
		// The check row is written only on the full save; it carries C3's code, the chosen
		// department, the 日常执法检查 service type and the company's economic type.
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		Map<String, Object> check = query("select * from hid_compre_check").get(0);
		assertEquals("C3", check.get("RECT_RESUNIT_CODE"));
		assertEquals("安监二科", check.get("INVEST_DEPT"));
		assertEquals("日常执法检查", check.get("serverType"));
		assertEquals("私营", check.get("RECT_RESUNIT_Type"));

		Enforce_Check_Activity ck = next(reg, Enforce_Check_Activity.class);
		type(ck, R.id.jcqkjs, "消防通道堵塞");
		// On this screen ed_enforce_people holds the problem text, as its row in the problem list
		// shows later.
		type(ck, R.id.ed_enforce_people, "灭火器过期");
		type(ck, R.id.zgcs, "更换灭火器");
		tap(ck, R.id.btn_baseinfo_save);
		assertEquals("整改期限不能为空！", ((EditText) ck.findViewById(R.id.zgqx)).getError());
		// The deadline error comes before any date is picked; the date from the dialog then lets
		// the save go through.
		pickDate(ck.findViewById(R.id.btn_date_picker), 2027, 0, 15);
		// The radio taps toggle sections: no on aa keeps ll_check3 hidden, no on bb shows it, and
		// yes on cc hides ll_check1.
		tap(ck, R.id.rb_zdyh);
		tap(ck, R.id.rd_aa_no);
		assertEquals(View.GONE, ck.findViewById(R.id.ll_check3).getVisibility());
		tap(ck, R.id.rd_bb_no);
		assertEquals(View.VISIBLE, ck.findViewById(R.id.ll_check3).getVisibility());
		tap(ck, R.id.rd_cc_yes);
		assertEquals(View.GONE, ck.findViewById(R.id.ll_check1).getVisibility());
		tap(ck, R.id.btn_baseinfo_save);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		List<String> calls = service.requests();
		// The second-to-last request is the save itself; it must be one ExecuteNonQuery holding
		// both the update of the check and the insert of the problem.
		String save = calls.get(calls.size() - 2);
		assertTrue(save, save.startsWith("ExecuteNonQuery") && save.contains("update") && save.contains("insert"));
		check = query("select * from hid_compre_check").get(0);
		assertEquals("消防通道堵塞", check.get("checkGk"));
		// The status and islaw values are the ones the save wrote for the choices made above.
		assertEquals("1", check.get("HID_STATUS"));
		assertEquals("0", check.get("islaw"));
		Map<String, Object> problem = query("select * from hid_compre_check_problem").get(0);
		// The problem links back to the check through its generated id, and problem_level holds
		// the 重大隐患 label picked with rb_zdyh.
		assertEquals(check.get("id"), problem.get("hid_compre_check_id"));
		assertEquals("重大隐患", problem.get("problem_level"));
		ListView problems = (ListView) ck.findViewById(R.id.listview_zhifajiacha);
		assertEquals("灭火器过期", row(problems, 0, R.id.tvproblem));
		tapRow(problems, 0);

		Enforce_check_problem_info_Activity info = next(ck, Enforce_check_problem_info_Activity.class);
		assertEquals("更换灭火器", ((TextView) info.findViewById(R.id.zgcs)).getText().toString());
		assertEquals("重大隐患", ((TextView) info.findViewById(R.id.yhlb)).getText().toString());
		assertEquals("丙化工厂", ((TextView) info.findViewById(R.id.dwmc)).getText().toString());
	}

	/** The user scrolls to the end and taps a row while the next page loads; then the page is added. */
	static void loadMoreAndTap(ListView lv) {
		startLoadMore(lv);
		// Child 1 is the first data row below the header once the list is laid out; the touch
		// lands at its vertical middle, at x 240, the list's horizontal centre.
		View row = lv.getChildAt(1);
		float y = (row.getTop() + row.getBottom()) / 2f;
		// Down and up make a tap while the page fetched by startLoadMore still waits on the main
		// looper; idle then delivers both the click and the page.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 240, y, 0));
		idle();
	}

	/** 日常执法检查登记 and 日常执法检查 call the service off the main thread; quotes in names are saved;
	 * a page of problems that failed to load comes on the next pull; a save shows the first page again, with the new problem. */
	@Test
	public void dailyCheckOffTheMainThread() throws Exception {
		sql("insert into dept(部门列表) values('安监一科')");
		// The apostrophe in the company name, and the ones typed below, must reach the saved check
		// unchanged.
		company("C1", "O'Neil Chemicals", "32058201");
		View home = login("320582");
		tapRow((ListView) home.findViewById(R.id.enforce_com_list), 0);
		// Cleared after login and the row tap, so only the registration screen's own work is
		// judged.
		mainThreadCalls.clear();
		Enforce_Activity reg = next(main, Enforce_Activity.class);
		// With a single department in dept, the spinner already shows it with no selection made.
		assertEquals("安监一科", ((Spinner) reg.findViewById(R.id.spin_check_dept)).getSelectedItem());
		type(reg, R.id.ed_enforce_people, "O'Brien");
		type(reg, R.id.ed_enforce_peopleNum, "2");
		type(reg, R.id.ed_enforce_place, "1号'车间");
		tap(reg, R.id.btn_baseinfo_save);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(mainThreadCalls.toString(), mainThreadCalls.isEmpty());
		Map<String, Object> check = query("select * from hid_compre_check").get(0);
		assertEquals("O'Neil Chemicals", check.get("RECT_RESUNIT_NAME"));
		assertEquals("O'Brien", check.get("INVEST_MAN"));
		assertEquals("1号'车间", check.get("HID_POSITION"));

		// Eleven problems for the saved check: the first page shows 10 and the 11th needs a pull.
		for (int i = 1; i <= 11; i++) {
			sql("insert into hid_compre_check_problem(hid_compre_check_id,hid_check_problem) values(?,?)", check.get("id"), "问题" + i);
		}
		Enforce_Check_Activity ck = next(reg, Enforce_Check_Activity.class);
		ListView problems = (ListView) ck.findViewById(R.id.listview_zhifajiacha);
		assertEquals(10, rows(problems));
		// The renamed table makes the next page fetch fail; the list must stay at 10 rows and ask
		// again on the next pull.
		sql("alter table hid_compre_check_problem rename to problem_x");
		loadMoreAndTap(problems);
		sql("alter table problem_x rename to hid_compre_check_problem");
		// With the table back, the second pull adds the 11th row.
		loadMoreAndTap(problems);
		assertEquals(11, rows(problems));
		// Row 10 holds 问题1, the first problem inserted, so the list shows later problems first.
		assertEquals("问题1", row(problems, 10, R.id.tvproblem));
		saveNewProblem(ck, problems);
	}

	/** 新执法 loads its towns off the main thread, also opens for an area code of another length;
	 * a page of companies that failed to load comes on the next pull. */
	@Test
	public void companiesOffTheMainThread() throws Exception {
		sql("insert into 街道代码(街道代码,名称,序号,区县代码) values('32058201','杨舍镇',1,'320582')");
		// Eleven companies in one town: ten fill the first page and the last one needs a pull.
		for (int i = 10; i <= 20; i++) {
			company("C" + i, "单位" + i, "32058201");
		}
		View home = login("320582");
		// Switching to the plan tab and back reloads the company tab; mainThreadCalls is cleared
		// in between so only the reload is judged.
		home.findViewById(R.id.rb_jieyuelishi).performClick();
		idle();
		mainThreadCalls.clear();
		home.findViewById(R.id.rb_dangqianjieyue).performClick();
		idle();
		assertTrue(mainThreadCalls.toString(), mainThreadCalls.isEmpty());
		// Position 1 is the town, since position 0 holds the all-towns entry.
		assertEquals("杨舍镇", ((Spinner) home.findViewById(R.id.sp_szxz)).getItemAtPosition(1));
		ListView list = (ListView) home.findViewById(R.id.enforce_com_list);
		assertEquals(10, rows(list));
		sql("alter table 单位概况 rename to 单位概况x");
		loadMoreAndTap(list);
		sql("alter table 单位概况x rename to 单位概况");
		loadMoreAndTap(list);
		assertEquals(11, rows(list));
		// The second page holds 单位20, the last company inserted.
		assertEquals("单位20", row(list, 10, R.id.tv_qiye));

		// A seven-character AreaID, one longer than the one used at login, is written straight
		// into the stored user; the reloaded company tab must still show its first 10 rows.
		main.getSharedPreferences("EnforceUser", 0).edit().putString("AreaID", "3205820").commit();
		home.findViewById(R.id.rb_jieyuelishi).performClick();
		idle();
		home.findViewById(R.id.rb_dangqianjieyue).performClick();
		idle();
		assertEquals(10, rows((ListView) home.findViewById(R.id.enforce_com_list)));
	}

	@Test
	public void planCheck() throws Exception {
		sql("insert into 街道代码(街道代码,名称,序号,区县代码) values('32058201','杨舍镇',1,'320582'),('32058202','塘桥镇',2,'320582')");
		sql("insert into dept(部门列表) values('安监一科')");
		// Two plans for different departments; only P2 matches the 专项 name filter used below.
		sql("insert into hid_plan_record(id,INVEST_NAME,INVEST_DEPT,INVEST_DATE) values('P1','安全大检查','安监一科','2026-03-01'),('P2','危化品专项','安监二科','2026-05-01')");
		company("C1", "甲化工厂", "32058201");
		company("C2", "乙化工厂", "32058202");
		// K2, a finished check for P2 and C2 with status '1', is later shown as 处理完毕 and opens the
		// info screen.
		sql("insert into hid_compre_check(id,hid_other_id,RECT_RESUNIT_CODE,RECT_RESUNIT_NAME,INVEST_DATE,HID_STATUS,checkGk) values('K2','P2','C2','乙化工厂','2026-05-02','1','已整改完毕')");
		View home = login("320582");
		home.findViewById(R.id.rb_jieyuelishi).performClick();
		idle();
		ListView plans = (ListView) home.findViewById(R.id.enforce_com_list);
		assertEquals(2, rows(plans));
		// Picking the same day for both ends must block the query with the 日期不能相同哟！ toast.
		pickDate(home.findViewById(R.id.et_startdate), 2026, 3, 1);
		pickDate(home.findViewById(R.id.et_enddate), 2026, 3, 1);
		home.findViewById(R.id.btnQuery).performClick();
		idle();
		assertEquals("日期不能相同哟！", ShadowToast.getTextOfLatestToast());
		// A later end date plus the name filter leave P2 as the only plan.
		pickDate(home.findViewById(R.id.et_enddate), 2026, 5, 1);
		((EditText) home.findViewById(R.id.et_danweimc)).setText("专项");
		home.findViewById(R.id.btnQuery).performClick();
		idle();
		assertEquals(1, rows(plans));
		assertEquals("危化品专项", row(plans, 0, R.id.jcmc));
		assertEquals("2026-05-01", row(plans, 0, R.id.plandate));
		tapRow(plans, 0);

		// From P2's plan screen, right_btn leads to company selection, where C1 is the first row.
		Enforce_Plan_Check_Acitivity plan = next(main, Enforce_Plan_Check_Acitivity.class);
		tap(plan, R.id.right_btn);
		SelectQiYeActivity select = next(plan, SelectQiYeActivity.class);
		ListView qiye = (ListView) select.findViewById(R.id.enforce_com_list);
		assertEquals("甲化工厂", row(qiye, 0, R.id.tv_qiye));
		tapRow(qiye, 0);
		Enforce_Plan_Select_Check_Activity reg = next(select, Enforce_Plan_Select_Check_Activity.class);
		// The plan's name is carried into the registration screen's ed_enforce_lianhebanan field.
		assertEquals("危化品专项", text(reg, R.id.ed_enforce_lianhebanan));
		type(reg, R.id.ed_enforce_people, "李四");
		type(reg, R.id.ed_enforce_peopleNum, "2");
		type(reg, R.id.ed_enforce_place, "仓库");
		tap(reg, R.id.btn_baseinfo_save);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		Enforce_Plan_Add_Check_Activity add = next(reg, Enforce_Plan_Add_Check_Activity.class);
		type(add, R.id.jcqkjs, "仓库检查");
		type(add, R.id.ed_enforce_people, "堆放混乱");
		type(add, R.id.zgcs, "分区堆放");
		pickDate(add.findViewById(R.id.btn_date_picker), 2027, 1, 1);
		tap(add, R.id.btn_baseinfo_save);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// The new check is found by plan id and company code. INVEST_DEPT is the user's
		// department, not the plan's 安监二科; serverType is the plan name, and status '0' marks it
		// pending.
		Map<String, Object> check = query("select * from hid_compre_check where hid_other_id='P2' and RECT_RESUNIT_CODE='C1'").get(0);
		assertEquals("安监一科", check.get("INVEST_DEPT"));
		assertEquals("危化品专项", check.get("serverType"));
		assertEquals("0", check.get("HID_STATUS"));

		// The plan screen is rebuilt from its own intent so its list is loaded again: P2 now has
		// two checks, K2 for C2 and the new one for C1.
		plan = Robolectric.buildActivity(Enforce_Plan_Check_Acitivity.class, plan.getIntent()).setup().get();
		idle();
		ListView checked = (ListView) plan.findViewById(R.id.enforce_com_list);
		assertEquals(2, rows(checked));
		((Spinner) plan.findViewById(R.id.sp_szxz)).setSelection(1);
		// Town 1 is 杨舍镇, where C1 sits, so the query leaves only C1's pending check, shown as 待处理;
		// tapping it opens the continue screen.
		idle();
		tap(plan, R.id.btnQuery);
		assertEquals(1, rows(checked));
		assertEquals("甲化工厂", row(checked, 0, R.id.tv_beijianchadanwei));
		assertEquals("待处理", row(checked, 0, R.id.tv_jiachazhuangtai));
		tapRow(checked, 0);
		Enforce_Plan_Continue_Check_Activity cont = next(plan, Enforce_Plan_Continue_Check_Activity.class);
		assertEquals("李四", text(cont, R.id.tvjcry));
		// The address shown is the town name joined to the company's address with no separator.
		assertEquals("杨舍镇港城路1号", text(cont, R.id.tvdwdz));
		assertEquals("堆放混乱", row((ListView) cont.findViewById(R.id.listview_zhifajiacha), 0, R.id.tvproblem));

		// A name filter plus all towns leaves K2; its status '1' shows as 处理完毕 and its tap opens
		// the info screen instead of the continue screen.
		type(plan, R.id.et_danweimingchen, "乙");
		((Spinner) plan.findViewById(R.id.sp_szxz)).setSelection(0);
		idle();
		tap(plan, R.id.btnQuery);
		assertEquals("处理完毕", row(checked, 0, R.id.tv_jiachazhuangtai));
		tapRow(checked, 0);
		Enforce_Plan_Check_Info_Activity info = next(plan, Enforce_Plan_Check_Info_Activity.class);
		assertEquals("已整改完毕", text(info, R.id.tvjcqk));
		assertEquals("乙化工厂", text(info, R.id.tvdwmc));
	}

	@Test
	public void problemPhotos() throws Exception {
		sql("insert into hid_plan_record(id,INVEST_NAME,INVEST_DEPT,INVEST_DATE) values('P1','安全大检查','安监一科','2026-03-01')");
		company("C1", "甲化工厂", "32058201");
		sql("insert into hid_compre_check(id,hid_other_id,RECT_RESUNIT_CODE,RECT_RESUNIT_NAME,HID_STATUS) values('K1','P1','C1','甲化工厂','0')");
		sql("insert into 街道代码(街道代码,名称,序号,区县代码) values('32058201','杨舍镇',1,'320582')");
		// With an eight-digit street code as AreaID, the town spinner must hold just that town and
		// no all-towns entry.
		View home = login("32058201");
		Spinner town = (Spinner) home.findViewById(R.id.sp_szxz);
		assertEquals(1, town.getCount());
		assertEquals("杨舍镇", town.getItemAtPosition(0));
		home.findViewById(R.id.rb_jieyuelishi).performClick();
		idle();
		tapRow((ListView) home.findViewById(R.id.enforce_com_list), 0);
		Enforce_Plan_Check_Acitivity plan = next(main, Enforce_Plan_Check_Acitivity.class);
		tapRow((ListView) plan.findViewById(R.id.enforce_com_list), 0);
		Enforce_Plan_Continue_Check_Activity cont = next(plan, Enforce_Plan_Continue_Check_Activity.class);
		tap(cont, R.id.right_btn);
		IngEnforce_Activity ing = next(cont, IngEnforce_Activity.class);
		tap(ing, R.id.btn_enforceproblem_save);
		assertEquals("存在的问题不能为空！", ((EditText) ing.findViewById(R.id.ed_enforce_problem)).getError());
		// Cleared before the save, so the save, the photo upload and every reload after them are
		// judged.
		mainThreadCalls.clear();
		type(ing, R.id.ed_enforce_problem, "配电箱未上锁");
		tap(ing, R.id.btn_enforceproblem_save);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		Map<String, Object> problem = query("select * from hid_record_problem").get(0);
		assertEquals("K1", problem.get("check_id"));
		ListView list = (ListView) ing.findViewById(R.id.ingenforce_problem_list);
		View item = list.getAdapter().getView(1, null, list);
		assertEquals("配电箱未上锁", ((TextView) item.findViewById(R.id.tvproblem)).getText().toString());

		item.findViewById(R.id.btn_photo).performClick();
		// The capture request uses the saved problem's id as its request code, which is how the
		// result is tied back to the problem.
		ShadowActivity.IntentForResult camera = shadowOf(ing).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(problem.get("id").toString(), String.valueOf(camera.requestCode));
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test plays the camera's part: it writes a JPEG to the path named in EXTRA_OUTPUT
		// before the result is delivered.
		Bitmap picture = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The result comes back with storage reported as mounted and with the original capture
		// intent as its data.
		shadowOf(ing).receiveResult(camera.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", mainThreadCalls.toString());
		String url = (String) query("select image_url from enforce_image where enforce_problem_id=?", problem.get("id").toString()).get(0).get("image_url");
		assertTrue(url.startsWith("File/ssp/"));
		// After the upload, image_url holds a path relative to File/ssp/ and the local photo file
		// must be gone.
		assertFalse(new File(out.getPath()).exists());

		item.findViewById(R.id.btn_ChaKan).performClick();
		EnforceInfoProblemAvtivity photos = next(ing, EnforceInfoProblemAvtivity.class);
		assertEquals("配电箱未上锁", text(photos, R.id.inforce_iv1));
		GridView grid = (GridView) photos.findViewById(R.id.enforce_gridView1);
		// The grid's items are full URLs: the service's waoszjg base followed by the stored
		// relative path.
		assertEquals("http://127.0.0.1:8085/waoszjg/" + url, grid.getAdapter().getItem(0));
	}

	/** S1, S2: the second page of a plan's companies and of a check's problems shows in full. */
	@Test
	public void loadMoreAppendsTheNextPage() throws Exception {
		for (int i = 10; i <= 20; i++) {
			company("C" + i, "单位" + i, "32058201");
			// Each pass adds a company, a pending check for it under P1 and a problem on K10, so
			// both lists below have 11 entries.
			sql("insert into hid_compre_check(id,hid_other_id,RECT_RESUNIT_CODE,RECT_RESUNIT_NAME,HID_STATUS) values(?,'P1',?,?,'0')", "K" + i, "C" + i, "单位" + i);
			sql("insert into hid_compre_check_problem(hid_compre_check_id,hid_check_problem) values('K10',?)", "问题" + i);
		}
		// The screens read AreaID from the EnforceUser preferences, so it is set here without
		// going through login.
		RuntimeEnvironment.getApplication().getSharedPreferences("EnforceUser", 0).edit().putString("AreaID", "320582").commit();
		Intent intent = new Intent().putExtra("id", "P1").putExtra("plan_name", "安全大检查");
		Activity plan = Robolectric.buildActivity(Enforce_Plan_Check_Acitivity.class, intent).setup().get();
		idle();
		ListView list = (ListView) plan.findViewById(R.id.enforce_com_list);
		assertEquals(10, rows(list));
		scrollToEnd(list);
		assertEquals(11, rows(list));
		// Row 10, on the second page, is 单位10, the first check inserted.
		assertEquals("单位10", row(list, 10, R.id.tv_beijianchadanwei));

		intent = new Intent().putExtra("id", "K10").putExtra("dwdm", "C10").putExtra("dwmc", "单位10");
		Activity info = Robolectric.buildActivity(Enforce_Plan_Check_Info_Activity.class, intent).setup().get();
		idle();
		list = (ListView) info.findViewById(R.id.listview);
		assertEquals(10, rows(list));
		scrollToEnd(list);
		assertEquals(11, rows(list));
		// Likewise, the problem on the second page is 问题10, the first one inserted.
		assertEquals("问题10", row(list, 10, R.id.tvproblem));
	}

	/** S3: a check's problem list pages over its own problems only. */
	@Test
	public void problemListHoldsOnlyThisCheck() throws Exception {
		sql("insert into hid_record_problem(check_id,record) values('K1','本检查的问题')");
		// Five problems belong to another check; a list that ignored check_id would show 6 rows
		// instead of 1.
		for (int i = 0; i < 5; i++) {
			sql("insert into hid_record_problem(check_id,record) values('K2','其他检查的问题')");
		}
		Activity ing = Robolectric.buildActivity(IngEnforce_Activity.class,
				new Intent().putExtra("enforceID", "K1")).setup().get();
		idle();
		ListView list = (ListView) ing.findViewById(R.id.ingenforce_problem_list);
		assertEquals(1, rows(list));
		assertEquals("本检查的问题", row(list, 0, R.id.tvproblem));
	}

	/** The tabs leave with the enforcement home; 注销 forgets the user and starts a new MainActivity. */
	@Test
	public void homeTabsAndLogout() throws Exception {
		View home = login("320582");
		// The enforcement home holds a fragment in vp_JieYue; switching to rb4 must remove it.
		assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.vp_JieYue));
		main.findViewById(R.id.rb4).performClick();
		idle();
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.vp_JieYue));

		main.findViewById(R.id.rb2).performClick();
		idle();
		// The home view is looked up again rather than reusing the one returned by login.
		home = main.findViewById(R.id.main_fragment);
		home.findViewById(R.id.tv_zhuxiao).performClick();
		idle();
		// Confirming the 注销 dialog must clear every EnforceUser preference, start a new
		// MainActivity and finish this one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.getSharedPreferences("EnforceUser", 0).getAll().isEmpty());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** Texts of the view id in all list rows, in the order shown. */
	static List<String> texts(ListView lv, int id) {
		List<String> t = new java.util.ArrayList<String>();
		// Goes through row, so each row's view is inflated anew and the list keeps adapter order.
		for (int r = 0; r < rows(lv); r++) {
			t.add(row(lv, r, id));
		}
		return t;
	}

	/** Fills a check screen's problem form and saves it, with no service call on the main thread; the list shows its first page again, with the new problem. */
	static void saveNewProblem(Activity a, ListView problems) {
		type(a, R.id.jcqkjs, "检查情况");
		type(a, R.id.ed_enforce_people, "新问题");
		type(a, R.id.zgcs, "整改");
		pickDate(a.findViewById(R.id.btn_date_picker), 2027, 1, 1);
		// Cleared after the date pick, so only the save and the reload after it are judged.
		mainThreadCalls.clear();
		tap(a, R.id.btn_baseinfo_save);
		assertEquals("[]", mainThreadCalls.toString());
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// After the save the list is back to one page of 10, even if more were loaded before, and
		// the new problem is somewhere in it.
		assertEquals(10, rows(problems));
		assertTrue(texts(problems, R.id.tvproblem).contains("新问题"));
	}

	/** Plans, a plan's checks and a check's problems load more on the main thread; opening and tapping make no network call on it; a save shows the first page again. */
	@Test
	public void planScreensKeepTheMainThreadFree() throws Exception {
		sql("insert into 街道代码(街道代码,名称,序号,区县代码) values('32058201','杨舍镇',1,'320582')");
		// P1 plus eleven more plans make 12: ten on the first page and two on the second.
		sql("insert into hid_plan_record(id,INVEST_NAME,INVEST_DATE) values('P1','安全大检查','2026-02-01')");
		for (int i = 10; i <= 20; i++) {
			sql("insert into hid_plan_record(id,INVEST_NAME,INVEST_DATE) values(?,?,'2026-03-01')", "Q" + i, "计划" + i);
			company("C" + i, "单位" + i, "32058201");
			// Only K20 is finished; tapping it opens the info screen, while the pending checks
			// open the continue screen.
			sql("insert into hid_compre_check(id,hid_other_id,RECT_RESUNIT_CODE,RECT_RESUNIT_NAME,HID_STATUS) values(?,'P1',?,?,?)",
					"K" + i, "C" + i, "单位" + i, i == 20 ? "1" : "0");
			// K10 and K20 each get 11 problems and K10 gets 11 records, so every list here needs a
			// second page.
			sql("insert into hid_compre_check_problem(hid_compre_check_id,hid_check_problem) values('K10',?),('K20',?)", "问题" + i, "问题" + i);
			sql("insert into hid_record_problem(check_id,record) values('K10',?)", "记录" + i);
		}
		View home = login("320582");
		home.findViewById(R.id.rb_jieyuelishi).performClick();
		idle();
		ListView plans = (ListView) home.findViewById(R.id.enforce_com_list);
		// a page the service fails to give is asked for again on the next scroll
		sql("alter table hid_plan_record rename to hid_plan_record_x");
		// The first pull fails and leaves 10 rows; the second, after the table is restored, adds
		// the last 2.
		scrollToEnd(plans);
		sql("alter table hid_plan_record_x rename to hid_plan_record");
		scrollToEnd(plans);
		assertEquals(12, rows(plans));
		mainThreadCalls.clear();
		// Row 11, the last plan, is P1, the one that owns the checks.
		tapRow(plans, 11);
		Enforce_Plan_Check_Acitivity plan = next(main, Enforce_Plan_Check_Acitivity.class);
		assertEquals("[]", mainThreadCalls.toString());
		assertEquals("杨舍镇", ((Spinner) plan.findViewById(R.id.sp_szxz)).getItemAtPosition(1));
		ListView checks = (ListView) plan.findViewById(R.id.enforce_com_list);
		scrollToEnd(checks);
		assertEquals(11, rows(checks));
		// The finished check is found by its name rather than its position.
		tapRow(checks, texts(checks, R.id.tv_beijianchadanwei).indexOf("单位20"));
		assertEquals("[]", mainThreadCalls.toString());
		Enforce_Plan_Check_Info_Activity info = next(plan, Enforce_Plan_Check_Info_Activity.class);
		ListView done = (ListView) info.findViewById(R.id.listview);
		scrollToEnd(done);
		assertEquals("问题10", row(done, 10, R.id.tvproblem));

		// The plan screen is still alive, so its list is tapped again after the info screen; row
		// 10 is a pending check.
		tapRow(checks, 10);
		Enforce_Plan_Continue_Check_Activity cont = next(plan, Enforce_Plan_Continue_Check_Activity.class);
		ListView problems = (ListView) cont.findViewById(R.id.listview_zhifajiacha);
		scrollToEnd(problems);
		assertEquals(11, rows(problems));
		saveNewProblem(cont, problems);
		tap(cont, R.id.right_btn);
		IngEnforce_Activity ing = next(cont, IngEnforce_Activity.class);
		ListView records = (ListView) ing.findViewById(R.id.ingenforce_problem_list);
		// This list pages by 5: after a save it shows its first 5 records again, and one pull
		// brings it back to 10.
		scrollToEnd(records);
		assertEquals(10, rows(records));
		type(ing, R.id.ed_enforce_problem, "记录21");
		tap(ing, R.id.btn_enforceproblem_save);
		assertEquals(5, rows(records));
		scrollToEnd(records);
		assertEquals(10, rows(records));
	}

	/** A company added to a plan keeps quotes in the typed fields and names; the problem list loads more on the main thread and a save shows its first page. */
	@Test
	public void planCompanyCheckKeepsQuotes() throws Exception {
		sql("insert into 街道代码(街道代码,名称,序号,区县代码) values('32058201','杨舍镇',1,'320582')");
		sql("insert into dept(部门列表) values('安监一科')");
		for (int i = 10; i <= 20; i++) {
			// The company with the apostrophe is the 11th, so it appears only after a pull, at row
			// 10.
			company("C" + i, i == 20 ? "王'氏化工厂" : "单位" + i, "32058201");
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("EnforceUser", 0).edit().putString("AreaID", "320582").commit();
		// The plan name, apostrophe included, must become the new check's serverType.
		Intent intent = new Intent().putExtra("id", "P1").putExtra("plan_name", "安全'大检查");
		Activity plan = Robolectric.buildActivity(Enforce_Plan_Check_Acitivity.class, intent).setup().get();
		idle();
		mainThreadCalls.clear();
		tap(plan, R.id.right_btn);
		SelectQiYeActivity select = next(plan, SelectQiYeActivity.class);
		assertEquals("[]", mainThreadCalls.toString());
		ListView qiye = (ListView) select.findViewById(R.id.enforce_com_list);
		scrollToEnd(qiye);
		assertEquals(11, rows(qiye));
		mainThreadCalls.clear();
		tapRow(qiye, 10);
		Enforce_Plan_Select_Check_Activity reg = next(select, Enforce_Plan_Select_Check_Activity.class);
		type(reg, R.id.ed_enforce_people, "O'Brien");
		type(reg, R.id.ed_enforce_peopleNum, "2");
		type(reg, R.id.ed_enforce_place, "3'号仓库");
		tap(reg, R.id.btn_baseinfo_save);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", mainThreadCalls.toString());
		Map<String, Object> check = query("select * from hid_compre_check").get(0);
		assertEquals("O'Brien", check.get("INVEST_MAN"));
		assertEquals("3'号仓库", check.get("HID_POSITION"));
		assertEquals("王'氏化工厂", check.get("RECT_RESUNIT_NAME"));
		assertEquals("安全'大检查", check.get("serverType"));
		// The problems are inserted before the add screen opens, so its first load sees all 11.
		for (int i = 10; i <= 20; i++) {
			sql("insert into hid_compre_check_problem(hid_compre_check_id,hid_check_problem) values(?,?)", check.get("id"), "问题" + i);
		}
		Enforce_Plan_Add_Check_Activity add = next(reg, Enforce_Plan_Add_Check_Activity.class);
		ListView problems = (ListView) add.findViewById(R.id.listview_zhifajiacha);
		scrollToEnd(problems);
		assertEquals(11, rows(problems));
		saveNewProblem(add, problems);
	}

	/** A user without towns still gets the company list; a failed status lookup or an offline start leaves the screens usable. */
	@Test
	public void planScreensOutlastFailures() throws Exception {
		company("C1", "甲化工厂", "32058201");
		sql("insert into hid_compre_check(id,hid_other_id,RECT_RESUNIT_CODE,RECT_RESUNIT_NAME,HID_STATUS) values('K1','P1','C1','甲化工厂','0')");
		// A four-digit AreaID and no towns in the table; the company list must still show C1.
		RuntimeEnvironment.getApplication().getSharedPreferences("EnforceUser", 0).edit().putString("AreaID", "3205").commit();
		Activity select = Robolectric.buildActivity(SelectQiYeActivity.class, new Intent().putExtra("plan_id", "P1")).setup().get();
		idle();
		assertEquals("甲化工厂", row((ListView) select.findViewById(R.id.enforce_com_list), 0, R.id.tv_qiye));

		Activity plan = Robolectric.buildActivity(Enforce_Plan_Check_Acitivity.class, new Intent().putExtra("id", "P1")).setup().get();
		idle();
		// With the check table renamed, the status lookup done on a row tap fails: a toast must
		// appear and no activity may start.
		sql("alter table hid_compre_check rename to hid_compre_check_x");
		tapRow((ListView) plan.findViewById(R.id.enforce_com_list), 0);
		assertEquals("无数据或网络异常！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(plan).getNextStartedActivity());

		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// With no active network the records screen must still open, and a pull must leave the
		// list with 0 rows.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity ing = Robolectric.buildActivity(IngEnforce_Activity.class, new Intent().putExtra("enforceID", "K1")).setup().get();
		idle();
		ListView records = (ListView) ing.findViewById(R.id.ingenforce_problem_list);
		scrollToEnd(records);
		assertEquals(0, rows(records));
	}
}
