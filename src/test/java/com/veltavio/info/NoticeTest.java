/*
 * Drives the 信息公告 tile with notices seeded by sql. It covers paging by 7, a notice's title, date
 * and content in a popup, and title search. It also checks a search made after the screen was
 * opened without a network. popup reads the content view of the latest popup window, and renaming
 * the notice table makes the service fail.
 */
package com.veltavio.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.veltavio.AppTestBase;
import com.veltavio.activity.MainActivity;
import com.veltavio.nfc.R;
import com.veltavio.tools.RefreshListView;

/** 信息公告 home tile: newest 7 notices, load more, a notice's content, title search (GetDataInfo db/ziduan/tabs at R.string.url). */
public class NoticeTest extends AppTestBase {

	private static View popup() {
		return ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
	}

	@Test
	public void noticesPageOpenAndSearch() throws Exception {
		// Nine notices dated 2015-03-01 to 2015-03-09. Only the first has the title that the later
		// search looks for.
		for (int i = 1; i <= 9; i++) {
			sql("insert into notice(title,date,content) values(?,?,?)", i == 1 ? "关于安全检查的通知" : "会议纪要" + i,
					"2015-03-0" + i + " 00:00:00", "<p>正文" + i + "</p>");
		}
		Activity notices = Screens.tile(R.id.xxgg);
		RefreshListView lv = (RefreshListView) notices.findViewById(R.id.infrom_list);
		assertEquals(7, lv.getAdapter().getCount() - 2);
		// while the service fails: the next page adds nothing, a notice opens empty
		sql("alter table notice rename to notice0");
		Screens.scrollToEnd(lv);
		assertEquals(7, lv.getAdapter().getCount() - 2);
		// While the service fails, the tapped notice still opens its popup, but with empty
		// content.
		Screens.tapRow(lv, 1);
		assertEquals("", shadowOf((WebView) popup().findViewById(R.id.law_webview)).getLastLoadDataWithBaseURL().data);
		sql("alter table notice0 rename to notice");
		Screens.scrollToEnd(lv);
		assertEquals(9, lv.getAdapter().getCount() - 2);
		// The last request sent to the service, the page that brought the list to 9, must carry
		// db=zjg.
		assertTrue(service.requests().get(service.requests().size() - 1).contains("db=zjg"));

		mainThreadCalls.clear();
		// Row 1 is the newest notice, 会议纪要9. Its date shows without the 00:00:00 time, and opening
		// it must not call the service on the main thread.
		Screens.tapRow(lv, 1);
		assertTrue(mainThreadCalls.toString(), mainThreadCalls.isEmpty());
		View popup = popup();
		assertEquals("会议纪要9", ((TextView) popup.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("2015-03-09", ((TextView) popup.findViewById(R.id.txt_date)).getText().toString());
		WebView web = (WebView) popup.findViewById(R.id.law_webview);
		assertEquals("<p>正文9</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		((EditText) notices.findViewById(R.id.ed_infrom_title)).setText("安全检查");
		notices.findViewById(R.id.img_btn_search_inform).performClick();
		Screens.idle();
		// The title search replaces the list with its single match. The match is read from child 1
		// because child 0 is the header.
		assertEquals(1, lv.getAdapter().getCount() - 2);
		Screens.layout(lv);
		assertEquals("关于安全检查的通知", ((TextView) lv.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
	}

	@Test
	public void searchAfterStartingOffline() throws Exception {
		sql("insert into notice(title,date,content) values('关于安全检查的通知','2015-03-01 00:00:00','<p>正文</p>')");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		MainActivity main = Screens.main();
		// The network is removed only after the main screen is up, so the notice screen is the one
		// that opens offline and shows the dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.xxgg).performClick();
		Activity notices = Screens.follow(main);
		// the user turns the network on in the settings and comes back
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(cm).setActiveNetworkInfo(online);
		notices.findViewById(R.id.img_btn_search_inform).performClick();
		Screens.idle();
		// After the network is restored, a search from that same screen must list the one notice.
		assertEquals(1, ((RefreshListView) notices.findViewById(R.id.infrom_list)).getAdapter().getCount() - 2);
	}
}
