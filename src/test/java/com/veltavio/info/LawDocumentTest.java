/*
 * Exercises the server-backed 法律法规 search, in which 文件库 rows are filtered by type and name and
 * listed in pages of 7. A 网页 document loads its 发布内容 into the WebView of the popup that web finds.
 * A 文件 document is downloaded from the server named by "docbase" to a fixed path and handed to a
 * PDF viewer. Renaming 文件库 makes the service fail, to show what the list and the popup do
 * meanwhile.
 */
package com.veltavio.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.veltavio.AppTestBase;
import com.veltavio.nfc.R;
import com.veltavio.tools.RefreshListView;

/** 法律法规 (server documents): search by type and name; a web one opens in its popup, a file one is downloaded and opened. */
public class LawDocumentTest extends AppTestBase {

	/**
	 * The fixed download target, deleted before and after each test so the byte check reads this
	 * run's download.
	 */
	private final File saved = new File("/mnt/sdcard/Download/zjg/law1.pdf");

	@After
	public void removeDownload() {
		saved.delete();
		System.clearProperty("docbase");
	}

	private static WebView web() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (WebView) popup.getContentView().findViewById(R.id.law_webview);
	}

	@Test
	public void searchListsDocumentsAndOpensEachKind() throws Exception {
		saved.delete();
		System.setProperty("docbase", "http://127.0.0.1:8085");
		// The stored path ../files/law1.pdf must yield this file, written under docs/files in the
		// service's files.
		File pdf = new File(service.files(), "docs/files/law1.pdf");
		pdf.getParentFile().mkdirs();
		Files.write(pdf.toPath(), new byte[] { '%', 'P', 'D', 'F' });
		sql("insert into 文件库(文件名称,文件编号,发布日期,文件类型,发布类型,发布内容) values('中华人民共和国安全生产法','主席令第13号','2014-08-31','法律','网页','<p>第一条 为了加强安全生产工作</p>')");
		sql("insert into 文件库(文件名称,文件编号,发布日期,文件类型,发布类型,文件格式,文件路径) values('江苏省安全生产条例','','2014-01-01','法律','文件','.pdf','../files/law1.pdf')");
		sql("insert into 文件库(文件名称,发布日期,文件类型,发布类型) values('中华人民共和国消防法','2014-02-01','法律','网页')");
		sql("insert into 文件库(文件名称,发布日期,文件类型,发布类型) values('安全生产违法行为行政处罚办法','2014-03-01','部门规章','网页')");
		for (int i = 1; i <= 6; i++) {
			sql("insert into 文件库(文件名称,发布日期,文件类型,发布类型) values(?,?,'法律','网页')", "安全生产规定" + i, "2013-01-0" + i);
		}
		Activity form = Screens.menu("法律法规");
		Screens.pick((Spinner) form.findViewById(R.id.spin_law_flfg), "法律");
		((EditText) form.findViewById(R.id.ed_item)).setText("安全生产");
		form.findViewById(R.id.btn_law).performClick();
		Activity list = Screens.follow(form);
		RefreshListView lv = (RefreshListView) list.findViewById(R.id.law_list);
		// The filter keeps 8 rows: the two 安全生产 laws and the six 安全生产规定. 消防法 lacks the words, and
		// the 部门规章 row has another type. Only 7 show on the first page.
		assertEquals(7, lv.getAdapter().getCount() - 2);

		// while the service fails: the next page adds nothing, a web document opens empty
		sql("alter table 文件库 rename to 文件0");
		Screens.scrollToEnd(lv);
		assertEquals(7, lv.getAdapter().getCount() - 2);
		mainThreadCalls.clear();
		Screens.tapRow(lv, 1);
		// With the service failing, the web document still opens its popup, but it loads empty
		// content.
		assertEquals("", shadowOf(web()).getLastLoadDataWithBaseURL().data);
		sql("alter table 文件0 rename to 文件库");
		Screens.scrollToEnd(lv);
		// Once the table is restored, the same scroll fetches the eighth row.
		assertEquals(8, lv.getAdapter().getCount() - 2);

		Screens.tapRow(lv, 1);
		assertEquals("<p>第一条 为了加强安全生产工作</p>", shadowOf(web()).getLastLoadDataWithBaseURL().data);

		System.setProperty("docbase", "http://127.0.0.1:9");
		// Row 2 is the 文件 document. With the server unreachable, the download fails, a toast shows
		// and the wait dialog is dismissed.
		Screens.tapRow(lv, 2);
		assertEquals("下载失败！请重新下载！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("docbase", "http://127.0.0.1:8085");
		Screens.tapRow(lv, 2);
		assertTrue(mainThreadCalls.toString(), mainThreadCalls.isEmpty());
		assertArrayEquals(new byte[] { '%', 'P', 'D', 'F' }, Files.readAllBytes(saved.toPath()));
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		assertEquals(saved.getPath(), view.getData().getPath());
	}
}
