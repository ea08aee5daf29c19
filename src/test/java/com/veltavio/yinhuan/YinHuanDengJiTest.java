/*
 * Covers hazard registration after a company login, both in MainActivity's tab and in
 * YinHuanTianJiaActivity, plus the case where no 中类 rows exist. rows() seeds one company user and
 * four 中类 under two 大类 ids. The shared helpers let a test log in, type, and pick a date in the
 * date dialog, and YinHuanLieBiaoTest reuses them. Saves are read back from wkkHz through
 * service.query, and refusals show up as a toast or an EditText error.
 */
package com.veltavio.yinhuan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.veltavio.AppTestBase;
import com.veltavio.activity.MainActivity;
import com.veltavio.activity.YinHuanTianJiaActivity;
import com.veltavio.activity.YinHuanZiChaActivity;
import com.veltavio.nfc.R;

/** 企业登录 → 隐患登记（页签与 YinHuanTianJiaActivity） */
public class YinHuanDengJiTest extends AppTestBase {

	/**
	 * The quote in the name checks that it comes through login, saving and querying unchanged,
	 * since registerInTab compares comName with it.
	 */
	static final String COM = "甲'公司";

	@Before
	public void rows() throws Exception {
		// Values go in table column order. COM and "pw" are the account and password that login()
		// types.
		sql("insert into com_user values (?,?,?)", COM, "C001", "pw");
		// Id '1' holds 安全制度 and 教育培训, and id '2' holds 设备设施 and 作业环境. The tests expect 基础管理 to
		// select the first of '1' and 现场管理 the first of '2'.
		sql("insert into base_yh_tradeTwo (tradeOneId, TRADENAME) values ('1','安全制度'),('1','教育培训'),('2','设备设施'),('2','作业环境')");
	}

	/** rb5 → 企业用户登录 → MainYinHuanFragment */
	static MainActivity login() {
		// Static so that YinHuanLieBiaoTest logs in the same way. The rb5 click shows the login
		// dialog, and the idle after confirming lets the login finish.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.rb5).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.com_account)).setText(COM);
		((EditText) d.findViewById(R.id.com_password)).setText("pw");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return main;
	}

	static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Opens the dialog with the button and sets today plus the given days. Calendar.MONTH is
	 * zero-based, as updateDate expects.
	 */
	static void pickDate(Activity a, int daysFromToday) {
		a.findViewById(R.id.btn_checkdata).performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysFromToday);
		DatePickerDialog dpd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dpd.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dpd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * The same yyyy-MM-dd form as the stored planFinshTime. Calendar.add rolls the month and year
	 * over when days cross a month end.
	 */
	static String today(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void registerInTab() throws Exception {
		MainActivity main = login();
		// Cleared after login, so only the tab's loading and saving are counted.
		mainThreadCalls.clear();
		main.findViewById(R.id.rb_yinhuandengji).performClick();
		idle();
		fill(main, R.id.jianchabuwei, "配电房");
		fill(main, R.id.jiancharenyuan, "张三");
		fill(main, R.id.cunzaiwenti, "电缆裸露");
		// Choosing 现场管理 reloads the 中类 list, and the idle lets that finish, so 设备设施 ends up
		// selected.
		main.findViewById(R.id.rd_yydl_no).performClick(); // 现场管理
		idle();
		// Marks a hazard as present, which gives the status 整改中. rd_yhjb_no chooses the 重大隐患
		// level.
		main.findViewById(R.id.rd_yy_yes).performClick();
		main.findViewById(R.id.rd_yhjb_no).performClick(); // 重大隐患
		main.findViewById(R.id.save).performClick();
		assertEquals("计划整改完成时间不能为空！", ShadowToast.getTextOfLatestToast());
		pickDate(main, 0);
		main.findViewById(R.id.save).performClick();
		// Today is refused, so the planned date must be strictly after the current date.
		assertEquals("整改日期必须大于当前日期", ShadowToast.getTextOfLatestToast());
		pickDate(main, 3);
		main.findViewById(R.id.save).performClick();
		idle();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// Compared as a string so that a failure prints whatever calls were recorded.
		assertEquals("[]", mainThreadCalls.toString()); // the form loads and saves off the UI thread

		List<Map<String, Object>> rows = service.query("select * from wkkHz");
		assertEquals(1, rows.size());
		Map<String, Object> r = rows.get(0);
		assertEquals(COM, r.get("comName"));
		assertEquals("现场管理", r.get("area"));
		assertEquals("设备设施", r.get("positionName"));
		assertEquals("重大隐患", r.get("yhLevel"));
		assertEquals("整改中", r.get("handleStatus"));
		assertEquals(today(3), r.get("planFinshTime"));
		assertEquals("企业用户", r.get("usertype"));
		// back on the list tab, which shows the new record
		ListView list = (ListView) main.findViewById(R.id.listview);
		// Saving returns to the list tab, which now holds the one new record.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void registerInActivity() throws Exception {
		MainActivity main = login();
		main.findViewById(R.id.tianjia).performClick();
		// Taken before the clear, so the login's work is not counted.
		Intent next = shadowOf(main).getNextStartedActivity();
		mainThreadCalls.clear();
		YinHuanTianJiaActivity a = Robolectric.buildActivity(YinHuanTianJiaActivity.class, next).setup().get();
		idle();
		// each required field refused in turn
		a.findViewById(R.id.save).performClick();
		assertNotNull(((EditText) a.findViewById(R.id.jianchabuwei)).getError());
		fill(a, R.id.jianchabuwei, "仓库");
		a.findViewById(R.id.save).performClick();
		assertNotNull(((EditText) a.findViewById(R.id.jiancharenyuan)).getError());
		fill(a, R.id.jiancharenyuan, "李四");
		a.findViewById(R.id.save).performClick();
		assertNotNull(((EditText) a.findViewById(R.id.cunzaiwenti)).getError());
		fill(a, R.id.cunzaiwenti, "无");
		// None of the refused clicks stored a row.
		assertEquals(0, service.query("select * from wkkHz").size());
		// 中类 follows the 大类 chosen last (现场管理 shown once, then back to 基础管理)
		a.findViewById(R.id.rd_yydl_no).performClick();
		idle();
		a.findViewById(R.id.rd_yydl_yes).performClick();
		idle();
		// With no hazard, the save goes through without any planned date being picked.
		a.findViewById(R.id.rd_yy_no).performClick();
		a.findViewById(R.id.save).performClick();
		idle();

		Map<String, Object> r = service.query("select * from wkkHz").get(0);
		assertEquals("基础管理", r.get("area"));
		assertEquals("安全制度", r.get("positionName"));
		assertEquals("无隐患", r.get("handleStatus"));
		assertEquals("[]", mainThreadCalls.toString()); // the form loads and saves off the UI thread
		// After saving, the activity starts the list screen, which shows the saved record.
		Intent zc = shadowOf(a).getNextStartedActivity();
		assertEquals(YinHuanZiChaActivity.class.getName(), zc.getComponent().getClassName());
		YinHuanZiChaActivity list = Robolectric.buildActivity(YinHuanZiChaActivity.class, zc).setup().get();
		idle();
		assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
	}

	/** no 中类 from the service: the form and the tab still open, with empty 中类 lists */
	@Test
	public void noCategories() throws Exception {
		// Empties the 中类 table before login, so both forms load an empty list.
		sql("delete from base_yh_tradeTwo");
		MainActivity main = login();
		main.findViewById(R.id.tianjia).performClick();
		YinHuanTianJiaActivity a = Robolectric.buildActivity(YinHuanTianJiaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
		assertEquals(0, ((Spinner) a.findViewById(R.id.spin_yinhuanzhonglei1)).getCount());
		main.findViewById(R.id.rb_yinhuandengji).performClick();
		idle();
		// The tab has its own 中类 spinner, separate from the activity's.
		assertEquals(0, ((Spinner) main.findViewById(R.id.spin_yinhuanzhonglei2)).getCount());
	}
}
