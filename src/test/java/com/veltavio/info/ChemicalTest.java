/*
 * Seeds the two chemical tables with sql, opens each screen from the side menu and checks what a
 * search shows. The catalogue search starts a separate result screen. The handling search fills a
 * list on the same screen once the looper runs, and a row there opens a dialog with the handling
 * text.
 */
package com.veltavio.info;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.veltavio.AppTestBase;
import com.veltavio.nfc.R;

/** 危化品名录 search and 危化品应急处置, from the side menu. */
public class ChemicalTest extends AppTestBase {

	@Test
	public void catalogueSearchShowsTheMatches() throws Exception {
		sql("insert into 危化品名录(CN编号,品名,别名,UN编号,备注) values('32001','苯','纯苯','1114','易燃')");
		sql("insert into 危化品名录(CN编号,品名,别名,UN编号,备注) values('32002','甲苯','甲基苯','1294','')");
		sql("insert into 危化品名录(CN编号,品名,别名,UN编号,备注) values('21001','氯气','液氯','1017','有毒')");
		Activity form = Screens.menu("危化品名录");
		((EditText) form.findViewById(R.id.pinming)).setText("苯");
		((EditText) form.findViewById(R.id.cas)).setText("1294");
		form.findViewById(R.id.chaxun).performClick();
		Activity result = Screens.follow(form);
		ListView list = (ListView) result.findViewById(R.id.danger_listview);
		assertEquals(1, list.getCount());
		Screens.layout(list);
		assertEquals("甲苯", ((TextView) list.getChildAt(0).findViewById(R.id.pinming)).getText().toString());
		assertEquals("32002", ((TextView) list.getChildAt(0).findViewById(R.id.xuhao)).getText().toString());
	}

	@Test
	public void handlingSearchShowsTheHandlingText() throws Exception {
		sql("insert into 危化品应急处置(化学物质名称,主要内容) values('氯气','迅速撤离泄漏污染区人员至上风处。')");
		sql("insert into 危化品应急处置(化学物质名称,主要内容) values('氨','切断火源，喷雾状水稀释。')");
		Activity screen = Screens.menu("危化品应急处置");
		((EditText) screen.findViewById(R.id.etSearch)).setText("氯");
		screen.findViewById(R.id.btnSearch).performClick();
		Screens.idle();
		ListView list = (ListView) screen.findViewById(R.id.danger_listview1);
		assertEquals(1, list.getCount());
		Screens.tapRow(list, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("迅速撤离泄漏污染区人员至上风处。",
				((TextView) dialog.findViewById(R.id.danger_info)).getText().toString());
	}
}
