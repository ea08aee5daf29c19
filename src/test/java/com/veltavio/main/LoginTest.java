/*
 * Tests the logins of the bottom-bar entries rb2, rb3 and rb5 and of the home tiles yhpc and
 * rcxj_info against users seeded with sql. login taps an entry, fills and confirms the dialog if
 * one shows, and returns the latest toast. shown and prefs read the fragment in main_fragment and
 * the saved shared preferences. After a successful login, each test taps the entry again, usually
 * after a fresh start, to show that the saved login skips the dialog.
 */
package com.veltavio.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.veltavio.AppTestBase;
import com.veltavio.activity.MainActivity;
import com.veltavio.activity.Xj_Manager_InfoActivity;
import com.veltavio.fragment.MainEnforceFragment;
import com.veltavio.fragment.MainFragment;
import com.veltavio.fragment.MainWangGeYuanFragment;
import com.veltavio.fragment.MainYinHuanFragment;
import com.veltavio.nfc.R;

/** The three logins of the bottom bar and the patrol-management login of the home screen. */
public class LoginTest extends AppTestBase {

	/**
	 * Set by start and used by shown, home and prefs, so start must run before any of them.
	 */
	private MainActivity main;

	private MainActivity start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Taps the entry, types into the login dialog if one opens, presses 确定; returns the toast shown. */
	private String login(View entry, String name, String pwd) {
		// Resetting first ensures that a toast from an earlier login is never returned.
		ShadowToast.reset();
		entry.performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// No dialog shows when a saved login lets the entry through. The name and password are
		// then ignored, which is why tests pass null.
		if (dialog != null && dialog.isShowing()) {
			((EditText) dialog.findViewById(R.id.com_account)).setText(name);
			((EditText) dialog.findViewById(R.id.com_password)).setText(pwd);
			// Cleared just before 确定 so the check covers only the login request, which must not
			// run on the main thread.
			mainThreadCalls.clear();
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue("service called on the main thread: " + mainThreadCalls, mainThreadCalls.isEmpty());
			idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private View home(int id) {
		// Valid only while MainFragment is shown, because the cast fails otherwise.
		return ((MainFragment) shown()).getView().findViewById(id);
	}

	private SharedPreferences prefs(String name) {
		return main.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * A name of one space counts as empty, an empty password is refused next, and an unknown name
	 * gives 用户不存在！.
	 */
	private void refusals(int button, String user) {
		View entry = main.findViewById(button);
		assertEquals("用户名不能为空！", login(entry, " ", "1"));
		assertEquals("密码不能为空！", login(entry, user, ""));
		assertEquals("用户不存在！", login(entry, "nobody", "1"));
	}

	@Test
	public void enforcementLogin() throws Exception {
		sql("insert into enforce_user(username,pwd,name,nickName,AreaID,userid) values('zf','2','执法甲','zf','320582','E1')");
		start();
		refusals(R.id.rb2, "zf");
		assertEquals("用户密码不正确！", login(main.findViewById(R.id.rb2), "zf", "x"));
		// A wrong password leaves the home fragment in place.
		assertTrue(shown() instanceof MainFragment);
		login(main.findViewById(R.id.rb2), "zf", "2");
		assertTrue(shown() instanceof MainEnforceFragment);
		assertEquals("E1", prefs("EnforceUser").getString("userid", null));
		assertEquals("320582", prefs("EnforceUser").getString("AreaID", null));

		start();
		// Clears the dialogs of the previous activity, so a null latest dialog proves that the
		// saved login opened none.
		ShadowAlertDialog.reset();
		login(main.findViewById(R.id.rb2), null, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shown() instanceof MainEnforceFragment);
	}

	@Test
	public void companyLoginTellsCompanyFromSchool() throws Exception {
		sql("insert into com_user(单位名称,单位代码,密码) values('甲厂','C1','3')");
		sql("insert into com_user(单位名称,单位代码,密码) values('实验小学','S1','4')");
		// S1 has a row in 单位概况xx and is saved as 学校用户. C1 has no row there and is saved as 企业用户.
		sql("insert into 单位概况xx(单位代码,学校名称) values('S1','实验小学')");
		start();
		refusals(R.id.rb5, "甲厂");
		assertEquals("用户密码不能正确！", login(main.findViewById(R.id.rb5), "甲厂", "x"));
		login(main.findViewById(R.id.rb5), "甲厂", "3");
		assertTrue(shown() instanceof MainYinHuanFragment);
		assertEquals("企业用户", prefs("comUser").getString("comType", null));
		assertEquals("C1", prefs("comUser").getString("comCode", null));

		// Clearing the saved company login makes the home tile ask for a login again.
		prefs("comUser").edit().clear().commit();
		start();
		login(home(R.id.yhpc), "实验小学", "4");
		assertEquals("学校用户", prefs("comUser").getString("comType", null));
		assertTrue(shown() instanceof MainYinHuanFragment);

		start();
		ShadowAlertDialog.reset();
		login(main.findViewById(R.id.rb5), null, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shown() instanceof MainYinHuanFragment);
	}

	@Test
	public void gridInspectorLogin() throws Exception {
		sql("insert into grid_user(username,pwd,name,nickName,AreaID,userid) values('wg','1','网格员甲','wg','320582','G7')");
		start();
		refusals(R.id.rb3, "wg");
		assertEquals("用户密码不正确！", login(main.findViewById(R.id.rb3), "wg", "x"));
		login(main.findViewById(R.id.rb3), "wg", "1");
		assertTrue(shown() instanceof MainWangGeYuanFragment);
		// The grid login is saved under save_pwd with the keys userid1 and name1.
		assertEquals("G7", prefs("save_pwd").getString("userid1", null));
		assertEquals("网格员甲", prefs("save_pwd").getString("name1", null));

		start();
		ShadowAlertDialog.reset();
		login(main.findViewById(R.id.rb3), null, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shown() instanceof MainWangGeYuanFragment);
	}

	@Test
	public void patrolManagementLogin() throws Exception {
		// xj_usercomCode is later saved as xj_comID in the xj_user preferences.
		sql("insert into xj_user(username,pwd,xj_userID,xj_usercomCode,xj_userdept) values('xj','5','X1','C9','安全科')");
		start();
		View tile = home(R.id.rcxj_info);
		assertEquals("用户名不能为空！", login(tile, "", "5"));
		// A password of one space also counts as empty.
		assertEquals("密码不能为空！", login(tile, "xj", " "));
		assertEquals("用户不存在！", login(tile, "nobody", "5"));
		assertEquals("用户密码不正确！", login(tile, "xj", "x"));
		// None of the refused logins starts an activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		login(tile, "xj", "5");
		assertEquals(Xj_Manager_InfoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("C9", prefs("xj_user").getString("xj_comID", null));
		assertEquals("安全科", prefs("xj_user").getString("xj_userdept", null));

		ShadowAlertDialog.reset();
		// There is no fresh start here: the same activity, now logged in, starts the manager
		// screen again without a dialog.
		login(tile, null, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Xj_Manager_InfoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
