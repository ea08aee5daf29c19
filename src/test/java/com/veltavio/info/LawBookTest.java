/*
 * Searches the local law book from the 法律法规 home tile, with external storage reported as mounted.
 * A chosen law, a chapter filter and an article text must narrow the result to one chapter holding
 * one article.
 */
package com.veltavio.info;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import com.veltavio.AppTestBase;
import com.veltavio.nfc.R;

/** 法律法规 home tile: the local law book (R.raw.falv), chapters and the articles that hold the text typed. */
public class LawBookTest extends AppTestBase {

	@Test
	public void lawChapterAndArticleTextGiveTheMatchingArticles() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity form = Screens.tile(R.id.flfg);
		Screens.pick((Spinner) form.findViewById(R.id.spin_law_flfg), "中华人民共和国安全生产法");
		((EditText) form.findViewById(R.id.ed_chapter)).setText("总则");
		((EditText) form.findViewById(R.id.ed_item)).setText("适用");
		// The book screen takes the law's name as its title. Its adapter must hold a single group,
		// 第一章 总则, keyed chapter, with a single child, 第二条, keyed item.
		form.findViewById(R.id.btn_law).performClick();
		Activity book = Screens.follow(form);
		assertEquals("中华人民共和国安全生产法", ((TextView) book.findViewById(R.id.common_title)).getText().toString());
		ExpandableListAdapter chapters = ((ExpandableListView) book.findViewById(R.id.expandlistview))
				.getExpandableListAdapter();
		assertEquals(1, chapters.getGroupCount());
		assertEquals("第一章 总则", ((Map<?, ?>) chapters.getGroup(0)).get("chapter"));
		assertEquals(1, chapters.getChildrenCount(0));
		assertEquals("第二条 在中华人民共和国领域内从事生产经营活动的单位的安全生产，适用本法。",
				((Map<?, ?>) chapters.getChild(0, 0)).get("item"));
	}
}
