/*
 * Lists report records by inflating item_listview_suishoupaijilu for each map and filling three
 * text views from the keys number, problem and date. changeData only replaces the list reference,
 * so callers refresh the view themselves with notifyDataSetChanged.
 */
package com.veltavio.adapter;

import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavio.nfc.R;

/**
 * 随手拍举报记录
 */
public class YiBanProblemAdapter1 extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public YiBanProblemAdapter1(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public void changeData(List<HashMap<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated. The three fields are rewritten on every call, so a
		// reused row always shows the current record.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_listview_suishoupaijilu, null);
		}
		HashMap<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_number)).setText(map.get("number"));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(map.get("problem"));
		((TextView) convertView.findViewById(R.id.tv_shijian)).setText(map.get("date"));
		return convertView;
	}
}
