/*
 * Shows a fixed list of question-and-answer items read from a bundled JSON file. Tapping a row
 * flips that position's flag in YfxcAdapter's static selection map, and the adapter redraws. A
 * "more" button opens a popup holding the machine layout. setupView must run getYfxcList before
 * creating the adapter, because the adapter is built with the list it fills. The back button and
 * the back key both leave with the same slide animation.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavio.adapter.YfxcAdapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScYfxcActivity extends Activity {
	private ImageButton btn_back;
	private ListView listView;
	private View view;
	private PopupWindow popupWindow;
	private YfxcAdapter yfxcAdapter;
	private List<HashMap<String, String>> list;
	TextView btn_more;
	TextView textview_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sc_yfxc);
		setupView();
		addListener();
	}

	private void setupView() {
		textview_title=(TextView) findViewById(R.id.textview_title);
		textview_title.setText("预防宣传");
		btn_back = (ImageButton) findViewById(R.id.left_btn);
		btn_more=(TextView) findViewById(R.id.btn_more);
		listView = (ListView) findViewById(R.id.lt_yfxc_content);
		getYfxcList();
		yfxcAdapter = new YfxcAdapter(this, list, listView);
		listView.setAdapter(yfxcAdapter);
		yfxcAdapter.changeData(list);
	}

	/**
	 * Maps each array element's ask, image and answer to the keys title, image and content the
	 * adapter reads. list is created before parsing, so a JSON error prints the trace and keeps
	 * the items parsed so far, never leaving list null.
	 */
	protected void getYfxcList() {
		String json = TextUtil.getJosn(this, "yfxc/datas/yfxc.secure");
		list = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", jsonObject.getString("ask"));
				map.put("image", jsonObject.getString("image"));
				map.put("content", jsonObject.getString("answer"));
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void addListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				YfxcAdapter.ViewHolder holder = (YfxcAdapter.ViewHolder) view.getTag();
				// The selection map is static on YfxcAdapter and keyed by row position; flipping
				// the value and calling notifyDataSetChanged makes the adapter redraw the row in
				// its new state.
				boolean cChecked = YfxcAdapter.getIsSelected().get(position);
				if (cChecked) {
					YfxcAdapter.getIsSelected().put(position, false);
				} else {
					YfxcAdapter.getIsSelected().put(position, true);
				}
				yfxcAdapter.notifyDataSetChanged();
			
			}
		});
		btn_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared so every click inflates a fresh popup instead of reusing the last one.
				popupWindow=null;
				showWindow(v);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

	}

	private void showWindow(View parent ) {
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int popupWidth = windowManager.getDefaultDisplay().getWidth();
		// Integer division runs first, so the popup is four fifths of the display height, e.g.
		// 1280 / 5 * 4 = 1024.
		int popupHeight = windowManager.getDefaultDisplay().getHeight() / 5 * 4;
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.machine, null);
			popupWindow = new PopupWindow(view, popupWidth, popupHeight);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失,并且并不会影响背景（蓝色或白色）
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 150);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A handled back press returns true without calling the superclass; all other keys take
		// the superclass result.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	};

}
