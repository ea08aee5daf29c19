/*
 * Opens the 安全知识 and 应急管理 home tiles and checks their lists without seeding any rows. The answer
 * helper lays the list out before reading the first row's answer panel, because rows exist only
 * after layout.
 */
package com.veltavio.info;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;

import com.veltavio.AppTestBase;
import com.veltavio.nfc.R;

/** 安全知识 → 预防宣传 Q&A (an answer opens and closes); 应急管理 shows its expert groups and supplies. */
public class KnowledgeTest extends AppTestBase {

	private static int answer(ListView list) {
		Screens.layout(list);
		return list.getChildAt(0).findViewById(R.id.lin_yfxc_item).getVisibility();
	}

	@Test
	public void preventionAnswerOpensAndCloses() {
		Activity knowledge = Screens.tile(R.id.aqzs);
		knowledge.findViewById(R.id.layout_xk1).performClick();
		Activity qa = Screens.follow(knowledge);
		ListView list = (ListView) qa.findViewById(R.id.lt_yfxc_content);
		assertEquals(2, list.getCount());
		assertEquals(View.GONE, answer(list));
		// Tapping the first question toggles its answer panel: first GONE, then VISIBLE with the
		// answer text, then GONE again after a second tap.
		Screens.tapRow(list, 0);
		assertEquals(View.VISIBLE, answer(list));
		assertEquals("立即拨打119报警，并在确保安全的前提下用灭火器扑救初起火灾。",
				((TextView) list.getChildAt(0).findViewById(R.id.txt_xc_content)).getText().toString());
		Screens.tapRow(list, 0);
		assertEquals(View.GONE, answer(list));
	}

	@Test
	public void emergencyManagementShowsExpertGroupsAndSupplies() {
		Activity yj = Screens.tile(R.id.yjgl);
		ExpandableListAdapter experts = ((ExpandableListView) yj.findViewById(R.id.yj_expand)).getExpandableListAdapter();
		// Groups and children are maps. An expert group uses the key group and an expert uses
		// company and special. In the supplies list, both a group and its items use the key type.
		assertEquals(6, experts.getGroupCount());
		assertEquals("化工专家组", ((Map<?, ?>) experts.getGroup(0)).get("group"));
		Map<?, ?> first = (Map<?, ?>) experts.getChild(0, 0);
		assertEquals("原罗地亚-恒昌", first.get("company"));
		assertEquals("安全评价", first.get("special"));

		yj.findViewById(R.id.test_image01).performClick();
		ExpandableListAdapter supplies = ((ExpandableListView) yj.findViewById(R.id.expandlistview)).getExpandableListAdapter();
		assertEquals("工程机械类", ((Map<?, ?>) supplies.getGroup(0)).get("type"));
		assertEquals("汽车吊", ((Map<?, ?>) supplies.getChild(0, 0)).get("type"));
	}
}
