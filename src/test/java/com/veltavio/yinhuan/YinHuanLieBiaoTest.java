/*
 * Follows one hazard record of the logged-in company through 整改, 复查 and viewing. rows() seeds row
 * '11' for COM and row '12' for another company, so the list shows exactly one row. open() taps
 * that row and checks that the started Intent carries the record id and company name. backToMain
 * builds MainActivity from the Intent a screen starts after saving. The row's status moves 整改中 →
 * 复查中 → 整改完成, and each tap is expected to open the screen for the current status.
 */
package com.veltavio.yinhuan;

import static com.veltavio.yinhuan.YinHuanDengJiTest.COM;
import static com.veltavio.yinhuan.YinHuanDengJiTest.fill;
import static com.veltavio.yinhuan.YinHuanDengJiTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.veltavio.AppTestBase;
import com.veltavio.activity.MainActivity;
import com.veltavio.activity.YinHuanFuChaActivity;
import com.veltavio.activity.YinHuanZhengGaiActivity;
import com.veltavio.activity.YinHuanZiChaInFoActivity;
import com.veltavio.nfc.R;

/** 企业的隐患列表：整改 → 复查 → 查看 */
public class YinHuanLieBiaoTest extends AppTestBase {

	@Before
	public void rows() throws Exception {
		sql("insert into com_user values (?,?,?)", COM, "C001", "pw");
		// COM goes in as a parameter, so its quote needs no escaping in the SQL text.
		sql("insert into wkkHz (id, comName, userName, positionName, positionChild, childStatus, checkTime, handleStatus, yhLevel, area)"
				+ " values ('11', ?, '张三', '安全制度', '配电房', '电缆裸露', '2026-12-01 09:00:00', '整改中', '一般隐患', '基础管理'),"
				+ " ('12', '乙公司', '王五', '设备设施', '车间', '护栏缺失', '2026-12-01 09:00:00', '整改中', '一般隐患', '现场管理')", COM);
	}

	/** Taps the only record of the company's list and starts the screen it opens. */
	private static <T extends Activity> T open(MainActivity main, Class<T> expected) {
		ListView list = (ListView) main.findViewById(R.id.listview);
		// One row, so 乙公司's record is filtered out.
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		assertEquals("11", i.getStringExtra("id"));
		assertEquals(COM, i.getStringExtra("dwmc"));
		T a = Robolectric.buildActivity(expected, i).setup().get();
		idle();
		return a;
	}

	/**
	 * Each form, after saving, is expected to start MainActivity with the extra "yhzc", and the
	 * list is rebuilt from that start.
	 */
	private static MainActivity backToMain(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("yhzc", i.getStringExtra("yhzc"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		idle();
		return main;
	}

	@Test
	public void rectifyRecheckView() throws Exception {
		// The record is still 整改中, so the tap opens the rectification screen.
		YinHuanZhengGaiActivity zg = open(login(), YinHuanZhengGaiActivity.class);
		assertEquals("配电房", ((TextView) zg.findViewById(R.id.jianchabuwei)).getText().toString());
		fill(zg, R.id.et_zgzrbm, "设备科");
		fill(zg, R.id.et_zgzrr, "赵六");
		fill(zg, R.id.et_zgtrzj, "500");
		fill(zg, R.id.et_zgfa, "更换电缆");
		zg.findViewById(R.id.save).performClick();
		// The status is read straight after the click, with no idle in between.
		assertEquals("复查中", service.query("select handleStatus from wkkHz where id='11'").get(0).get("handleStatus"));

		// The record is now 复查中, and the recheck screen shows the plan entered during
		// rectification.
		YinHuanFuChaActivity fc = open(backToMain(zg), YinHuanFuChaActivity.class);
		assertEquals("更换电缆", ((TextView) fc.findViewById(R.id.zhenggaicuoshifangan)).getText().toString());
		fill(fc, R.id.et_fcry, "孙七");
		fill(fc, R.id.et_fcys, "已整改");
		// Cleared just before the save, so only the save is counted.
		mainThreadCalls.clear();
		fc.findViewById(R.id.save).performClick();
		idle();
		assertEquals("整改完成", service.query("select handleStatus from wkkHz where id='11'").get(0).get("handleStatus"));
		assertEquals("[]", mainThreadCalls.toString()); // saved off the UI thread

		// At 整改完成, the tap opens the read-only view, which shows the recheck entries.
		YinHuanZiChaInFoActivity info = open(backToMain(fc), YinHuanZiChaInFoActivity.class);
		assertEquals("孙七", ((TextView) info.findViewById(R.id.fucharenyuan)).getText().toString());
		assertEquals("已整改", ((TextView) info.findViewById(R.id.fuchayanshou)).getText().toString());
	}

	@Test
	public void logoutClearsCompany() {
		MainActivity main = login();
		// The logout asks for confirmation first. Confirming clears the stored company name,
		// restarts MainActivity and finishes this one.
		main.findViewById(R.id.tv_zhuxiao).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(main.getSharedPreferences("comUser", 0).getString("comUserName", null));
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
