/*
 * Drives the 事故案例 screens through Screens. The search form filters cases seeded with sql, and the
 * result list pages by 20. Tapping a row either downloads the case's attachment to a fixed path
 * and asks for it to be viewed, or reports that there is none. The "docbase" system property names
 * the server that downloads come from, so the test switches it between the local service and one
 * that does not answer. The After method clears that property and deletes the saved file.
 */
package com.veltavio.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.veltavio.AppTestBase;
import com.veltavio.nfc.R;
import com.veltavio.tools.RefreshListView;

/** 事故案例: search by name, type, region and date; an attachment is downloaded and opened, a case without one says so. */
public class AccidentTest extends AppTestBase {

	/**
	 * Where a downloaded attachment must land. It is deleted before and after each test so the
	 * byte check reads only this run's download.
	 */
	private final File saved = new File("/mnt/sdcard/Download/zjg/acc1.doc");

	@After
	public void removeDownload() {
		saved.delete();
		System.clearProperty("docbase");
	}

	@Test
	public void searchListsTheCasesAndOpensTheAttachment() throws Exception {
		saved.delete();
		System.setProperty("docbase", "http://127.0.0.1:8085");
		File doc = new File(service.files(), "files/acc1.doc");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), new byte[] { 'D', 'O', 'C' });
		// the name is matched anywhere in 事故名称 (the filter lacked its closing %)
		sql("insert into 事故案例(事故名称,事故类型,发生时间,事故地区,附件路径) values('某厂储罐爆炸事故','容器爆炸','2014-05-01','江苏','/files/acc1.doc')");
		sql("insert into 事故案例(事故名称,事故类型,发生时间,事故地区,附件路径) values('某库爆炸事故','容器爆炸','2014-05-01','江苏','')");
		sql("insert into 事故案例(事故名称,事故类型,发生时间,事故地区,附件路径) values('某厂火灾事故','容器爆炸','2014-05-01','江苏','/files/x.doc')");
		sql("insert into 事故案例(事故名称,事故类型,发生时间,事故地区,附件路径) values('另一爆炸事故','容器爆炸','2014-05-01','浙江','/files/x.doc')");
		sql("insert into 事故案例(事故名称,事故类型,发生时间,事故地区,附件路径) values('又一爆炸事故','火灾','2014-05-01','江苏','/files/x.doc')");
		Activity form = Screens.menu("事故案例");
		((EditText) form.findViewById(R.id.et_name)).setText("爆炸");
		Screens.pick((Spinner) form.findViewById(R.id.sp_type), "容器爆炸");
		Screens.pick((Spinner) form.findViewById(R.id.sp_diqu), "江苏");
		((EditText) form.findViewById(R.id.et_date)).setText("2014-05-01");
		form.findViewById(R.id.bt_chaxun).performClick();
		Activity list = Screens.follow(form);
		RefreshListView lv = (RefreshListView) list.findViewById(R.id.accident_listview1);
		// The adapter also counts the header at position 0 and one trailing row, so subtracting 2
		// leaves the cases. That gives 2 here: the third seeded row lacks 爆炸, the fourth is in 浙江
		// and the fifth has type 火灾.
		assertEquals(2, lv.getAdapter().getCount() - 2);

		// the attachment server can't be reached: the wait dialog goes and the failure shows
		System.setProperty("docbase", "http://127.0.0.1:9");
		// Cleared here so the check after the second tap covers both download attempts.
		mainThreadCalls.clear();
		// Row 1 is the case whose attachment is /files/acc1.doc. With the server unreachable, a
		// toast shows and the wait dialog must not be left up.
		Screens.tapRow(lv, 1);
		assertEquals("下载失败！请重新下载！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("docbase", "http://127.0.0.1:8085");
		Screens.tapRow(lv, 1);
		assertTrue(mainThreadCalls.toString(), mainThreadCalls.isEmpty());
		// The retried download must hold exactly the bytes written to files/acc1.doc, and it is
		// then handed to a viewer as a Word document by its saved path.
		assertArrayEquals(new byte[] { 'D', 'O', 'C' }, Files.readAllBytes(saved.toPath()));
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/msword", view.getType());
		assertEquals(saved.getPath(), view.getData().getPath());

		// Row 2 is the case stored with an empty attachment path, which gives a toast instead of a
		// download.
		Screens.tapRow(lv, 2);
		assertEquals("缺少源文件，无法打开！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scrollingLoadsMoreCases() throws Exception {
		for (int i = 1; i <= 23; i++) {
			sql("insert into 事故案例(事故名称,事故类型,发生时间,事故地区,附件路径) values(?,'火灾','2014-05-01','江苏','')", "事故" + i);
		}
		Activity form = Screens.menu("事故案例");
		form.findViewById(R.id.bt_chaxun).performClick();
		RefreshListView lv = (RefreshListView) Screens.follow(form).findViewById(R.id.accident_listview1);
		assertEquals(20, lv.getAdapter().getCount() - 2);
		// Renaming the table makes the service fail the next page, so the list keeps its 20 rows.
		// After the name is restored, the same scroll fetches the last 3 of the 23.
		sql("alter table 事故案例 rename to 事故0");
		Screens.scrollToEnd(lv);
		assertEquals(20, lv.getAdapter().getCount() - 2);
		sql("alter table 事故0 rename to 事故案例");
		Screens.scrollToEnd(lv);
		assertEquals(23, lv.getAdapter().getCount() - 2);
	}
}
