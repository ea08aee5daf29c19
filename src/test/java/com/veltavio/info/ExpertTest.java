/*
 * Exercises the 应急救援专家 list, with its paging and detail screen, and the search form, whose county
 * spinner follows the chosen city. A failing service is simulated by renaming 安全生产专家 and then
 * restoring it. A failed page adds no rows, and the next scroll asks for it again.
 */
package com.veltavio.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import com.veltavio.AppTestBase;
import com.veltavio.nfc.R;
import com.veltavio.tools.RefreshListView;

/** 应急救援专家: the list with paging and the detail; the search by name, city, county and speciality. */
public class ExpertTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listLoadsMoreAndOpensTheDetail() throws Exception {
		// Seeds 43 experts numbered E01 to E43, more than two pages of 20.
		for (int i = 1; i <= 43; i++) {
			sql("insert into 安全生产专家(编号,姓名,性别,身份证号码,工作单位,专业,专业技术特长) values(?,?,'男','320400197001010011','某化工厂','化工','安全评价')",
					String.format("E%02d", i), "专家" + i);
		}
		Activity list = Screens.menu("应急救援专家");
		RefreshListView lv = (RefreshListView) list.findViewById(R.id.ex_listview);
		assertEquals(20, lv.getAdapter().getCount() - 2);
		// a page the service fails to give adds nothing and is asked for again on the next scroll
		sql("alter table 安全生产专家 rename to 专家0");
		Screens.scrollToEnd(lv);
		assertEquals(20, lv.getAdapter().getCount() - 2);
		sql("alter table 专家0 rename to 安全生产专家");
		Screens.scrollToEnd(lv);
		assertEquals(40, lv.getAdapter().getCount() - 2);
		// Position 0 is the header, so position 2 is the second expert, E02. Its number reaches
		// the detail screen as the id extra.
		Screens.tapRow(lv, 2);
		Activity detail = Screens.follow(list);
		assertEquals("E02", detail.getIntent().getStringExtra("id"));
		assertEquals("专家2", text(detail, R.id.name));
		assertEquals("某化工厂", text(detail, R.id.danwei));
		assertEquals("安全评价", text(detail, R.id.shanchang));
	}

	@Test
	public void searchByNameCityCountyAndSpeciality() throws Exception {
		sql("insert into 地市代码(地市代码,名称,序号,省份代码) values('3204','常州市',1,'32')");
		sql("insert into 区县代码(区县代码,名称,序号,地市代码) values('320483','武进区',1,'3204')");
		sql("insert into 区县代码(区县代码,名称,序号,地市代码) values('320402','天宁区',2,'3204')");
		sql("insert into 安全生产专家(编号,姓名,地市,区县,专业技术特长) values('E1','王明','3204','320483','化工工艺')");
		sql("insert into 安全生产专家(编号,姓名,地市,区县,专业技术特长) values('E2','王亮','3204','320402','化工工艺')");
		sql("insert into 安全生产专家(编号,姓名,地市,区县,专业技术特长) values('E3','王强','3204','320483','电气')");
		for (int i = 1; i <= 21; i++) {
			sql("insert into 安全生产专家(编号,姓名,地市,区县,专业技术特长) values(?,'王某','3204','320483','化工工艺')", String.format("F%02d", i));
		}
		Activity list = Screens.menu("应急救援专家");
		// Cleared before the form opens, so the later check covers loading the cities and the
		// counties of the chosen city, which must not call the service on the main thread.
		mainThreadCalls.clear();
		list.findViewById(R.id.imageView1_search).performClick();
		Activity form = Screens.follow(list);
		Spinner city = (Spinner) form.findViewById(R.id.sp_shi);
		// 常州市 is the only city seeded and sits at position 1. The county spinner shows once it is
		// picked.
		assertEquals("常州市", city.getItemAtPosition(1));
		city.setSelection(1);
		Screens.idle();
		Spinner county = (Spinner) form.findViewById(R.id.sp_quxian);
		assertEquals(View.VISIBLE, county.getVisibility());
		county.setSelection(1);
		Screens.idle();
		assertTrue(mainThreadCalls.toString(), mainThreadCalls.isEmpty());
		((EditText) form.findViewById(R.id.et_name)).setText("王");
		((EditText) form.findViewById(R.id.et_zhuanye)).setText("化工");
		form.findViewById(R.id.bt_chaxun).performClick();
		Activity results = Screens.follow(form);
		RefreshListView lv = (RefreshListView) results.findViewById(R.id.expert_listview1);
		// The name 王, speciality 化工 and county 武进区 leave E1 and F01 to F21, 22 in all: E2 is in
		// 天宁区 and E3's speciality is 电气. A county count of 22 rather than 1 shows that position 1
		// of the county spinner was 武进区, whose 序号 is 1.
		assertEquals(20, lv.getAdapter().getCount() - 2);
		sql("alter table 安全生产专家 rename to 专家0");
		Screens.scrollToEnd(lv);
		assertEquals(20, lv.getAdapter().getCount() - 2);
		sql("alter table 专家0 rename to 安全生产专家");
		Screens.scrollToEnd(lv);
		// After the failed scroll, the restored service gives the remaining 2 rows.
		assertEquals(22, lv.getAdapter().getCount() - 2);
		Screens.tapRow(lv, 1);
		assertEquals("E1", shadowOf(results).getNextStartedActivity().getStringExtra("id"));
	}
}
