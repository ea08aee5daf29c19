package com.veltavio.enforce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavio.AppTestBase;
import com.veltavio.activity.*;
import com.veltavio.fragment.MainEnforceFragment;
import com.veltavio.nfc.R;

/** Enforcement (执法): reached from MainActivity through the rb2 login. */
public class EnforceTest extends AppTestBase {

	private MainActivity main;

	/** Starts MainActivity and logs in as enforcement user zf (AreaID given), returning the enforcement home. */
	private View login(String areaId) throws Exception {
		sql("insert into enforce_user(username,pwd,name,nickName,AreaID,userid) values('zf','2','执法甲','zf',?,'E1')", areaId);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.rb2).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.com_account)).setText("zf");
		((EditText) dialog.findViewById(R.id.com_password)).setText("2");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof MainEnforceFragment);
		return main.findViewById(R.id.main_fragment);
	}

	static void company(String code, String name, String street) throws Exception {
		sql("insert into 单位概况(单位代码,单位名称,法定代表人,注册地址所在区县,注册地址所在街道牌号,注册地址,经济类型) values(?,?,'张三','320582',?,'港城路1号','私营')",
				code, name, street);
	}

	/** The activity the given one started, expected of class cls, brought up with its intent. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	/** Text of the view id in list row (0-based, below the header). */
	static String row(ListView lv, int row, int id) {
		View v = lv.getAdapter().getView(row + 1, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int rows(ListView lv) {
		return lv.getAdapter().getCount() - 2;
	}

	static void tapRow(ListView lv, int row) {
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

	static void pickDate(Activity a, int button, int y, int m, int d) {
		tap(a, button);
		DatePickerDialog dpd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dpd.updateDate(y, m, d);
		dpd.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static List<Map<String, Object>> query(String sql) throws Exception {
		return service.query(sql);
	}

	@Test
	public void dailyCheck() throws Exception {
		sql("insert into 街道代码(街道代码,名称,序号,区县代码) values('32058201','杨舍镇',1,'320582'),('32058202','塘桥镇',2,'320582')");
		sql("insert into dept(部门列表) values('安监一科'),('安监二科')");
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
		((Spinner) reg.findViewById(R.id.spin_check_dept)).setSelection(2);
		idle();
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
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		Map<String, Object> check = query("select * from hid_compre_check").get(0);
		assertEquals("C3", check.get("RECT_RESUNIT_CODE"));
		assertEquals("安监二科", check.get("INVEST_DEPT"));
		assertEquals("日常执法检查", check.get("serverType"));
		assertEquals("私营", check.get("RECT_RESUNIT_Type"));

		Enforce_Check_Activity ck = next(reg, Enforce_Check_Activity.class);
		type(ck, R.id.jcqkjs, "消防通道堵塞");
		type(ck, R.id.ed_enforce_people, "灭火器过期");
		type(ck, R.id.zgcs, "更换灭火器");
		tap(ck, R.id.btn_baseinfo_save);
		assertEquals("整改期限不能为空！", ((EditText) ck.findViewById(R.id.zgqx)).getError());
		pickDate(ck, R.id.btn_date_picker, 2027, 0, 15);
		tap(ck, R.id.rb_zdyh);
		tap(ck, R.id.rd_cc_yes);
		tap(ck, R.id.btn_baseinfo_save);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		check = query("select * from hid_compre_check").get(0);
		assertEquals("消防通道堵塞", check.get("checkGk"));
		Map<String, Object> problem = query("select * from hid_compre_check_problem").get(0);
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
}
