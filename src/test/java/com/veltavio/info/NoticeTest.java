package com.veltavio.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.veltavio.AppTestBase;
import com.veltavio.nfc.R;
import com.veltavio.tools.RefreshListView;

/** 信息公告 home tile: newest 7 notices, load more, a notice's content, title search (GetDataInfo db/ziduan/tabs at R.string.url). */
public class NoticeTest extends AppTestBase {

	@Test
	public void noticesPageOpenAndSearch() throws Exception {
		for (int i = 1; i <= 9; i++) {
			sql("insert into notice(title,date,content) values(?,?,?)", i == 1 ? "关于安全检查的通知" : "会议纪要" + i,
					"2015-03-0" + i + " 00:00:00", "<p>正文" + i + "</p>");
		}
		Activity notices = Screens.tile(R.id.xxgg);
		RefreshListView lv = (RefreshListView) notices.findViewById(R.id.infrom_list);
		assertEquals(7, lv.getAdapter().getCount() - 2);
		Screens.scrollToEnd(lv);
		assertEquals(9, lv.getAdapter().getCount() - 2);
		assertTrue(service.requests().get(service.requests().size() - 1).contains("db=zjg"));

		Screens.tapRow(lv, 1);
		View popup = ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
		assertEquals("会议纪要9", ((TextView) popup.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("2015-03-09", ((TextView) popup.findViewById(R.id.txt_date)).getText().toString());
		WebView web = (WebView) popup.findViewById(R.id.law_webview);
		assertEquals("<p>正文9</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		((EditText) notices.findViewById(R.id.ed_infrom_title)).setText("安全检查");
		notices.findViewById(R.id.img_btn_search_inform).performClick();
		Screens.idle();
		assertEquals(1, lv.getAdapter().getCount() - 2);
		Screens.layout(lv);
		assertEquals("关于安全检查的通知", ((TextView) lv.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
	}
}
