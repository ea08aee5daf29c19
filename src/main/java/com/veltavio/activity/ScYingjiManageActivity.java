/*
 * Emergency-management page with two views, experts and supplies, that take turns inside one
 * FrameLayout. Each view is rebuilt from static arrays in ContantValue every time its button is
 * tapped, then handed to show, which clears the container first. The experts view is shown at
 * startup. Both views use SimpleExpandableListAdapter, whose group and child lists must stay
 * index-aligned.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.veltavio.nfc.R;
import com.veltavio.tools.ContantValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应急管理：应急专家组、应急物资
 */
public class ScYingjiManageActivity extends Activity {
	private ImageButton btn_back;
	private TextView textview_title;
	/**
	 * This container holds exactly one page at a time.
	 */
	private FrameLayout page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sc_yjmanage);
		textview_title = (TextView) findViewById(R.id.common_title);
		textview_title.setText("应急管理");
		btn_back = (ImageButton) findViewById(R.id.left_btn);
		page = (FrameLayout) findViewById(R.id.viewpager);
		findViewById(R.id.test_image).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showExperts();
			}
		});
		findViewById(R.id.test_image01).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSupplies();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		// This makes the experts view the default page before any tap.
		showExperts();
	}

	// 应急专家：按专家组分组，每项为 "编号,单位,职务,专业"
	private void showExperts() {
		View view = View.inflate(this, R.layout.sc_yjmanagesecond, null);
		ExpandableListView yj_expand = (ExpandableListView) view.findViewById(R.id.yj_expand);
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		// yjGroup and yjChildGroup are parallel arrays: yjChildGroup[i] holds the experts of group
		// i.
		for (int i = 0; i < ContantValue.yjGroup.length; i++) {
			groups.add(map("group", ContantValue.yjGroup[i]));
			List<Map<String, String>> child = new ArrayList<Map<String, String>>();
			for (String s : ContantValue.yjChildGroup[i]) {
				// Each entry needs at least four comma-separated fields, or f[3] throws. For
				// example, "1,A单位,主任,化工" yields name "1", company "A单位", position "主任" and special
				// "化工". Any fields beyond the fourth are ignored.
				String[] f = s.split(",");
				Map<String, String> m = map("name", f[0]);
				m.put("company", f[1]);
				m.put("position", f[2]);
				m.put("special", f[3]);
				child.add(m);
			}
			children.add(child);
		}
		yj_expand.setAdapter(new SimpleExpandableListAdapter(this, groups, R.layout.sc_yjmanagesecond_group,
				new String[] { "group" }, new int[] { R.id.txt_yizj }, children, R.layout.sc_yjmanagesecondchild,
				new String[] { "name", "company", "position", "special" },
				new int[] { R.id.txt_name, R.id.txt_company, R.id.txt_position, R.id.txt_special }));
		show(view);
	}

	// 应急物资：物资大类及其小类（"全部" 不列出）
	private void showSupplies() {
		View view = View.inflate(this, R.layout.sc_yjmanageforth, null);
		ExpandableListView list = (ExpandableListView) view.findViewById(R.id.expandlistview);
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		// The loop starts at 1, so suppliesFirst[0] never becomes a group. suppliesSecond is
		// indexed the same way.
		for (int i = 1; i < ContantValue.suppliesFirst.length; i++) {
			groups.add(map("type", ContantValue.suppliesFirst[i]));
			List<Map<String, String>> child = new ArrayList<Map<String, String>>();
			for (String s : ContantValue.suppliesSecond[i]) {
				// Empty strings and the "全部" entry are dropped, so a group lists only real
				// sub-types and may end up with no children.
				if (s.length() > 0 && !s.equals("全部")) {
					child.add(map("type", s));
				}
			}
			children.add(child);
		}
		// Group rows and child rows share one layout and the one "type" key, since both only show
		// a name.
		list.setAdapter(new SimpleExpandableListAdapter(this, groups, R.layout.supplies_item,
				new String[] { "type" }, new int[] { R.id.txt_supplies_type }, children, R.layout.supplies_item,
				new String[] { "type" }, new int[] { R.id.txt_supplies_type }));
		show(view);
	}

	/**
	 * Builds a one-entry HashMap; callers may add further keys to it, as showExperts does.
	 */
	private static Map<String, String> map(String key, String value) {
		Map<String, String> m = new HashMap<String, String>();
		m.put(key, value);
		return m;
	}

	private void show(View view) {
		// Clearing first keeps only the newest page. The previous page's views are discarded and
		// get rebuilt on the next tap.
		page.removeAllViews();
		page.addView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
