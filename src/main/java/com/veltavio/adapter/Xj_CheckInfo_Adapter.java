/*
 * Binds a list of string maps to rows of the xj_check_info_item layout, one row per map, filling
 * four text views from the keys positionName, checkPositionTime, userName and handleStatus. The
 * adapter keeps the caller's list by reference. changeData swaps it without notifying, so callers
 * must call notifyDataSetChanged afterwards.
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
 * 当日巡检记录（巡检点、时间、巡检人员、处理状态）
 */
public class Xj_CheckInfo_Adapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public Xj_CheckInfo_Adapter(Context context,
			List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public void changeData(List<HashMap<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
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
		// A recycled row is reused as it is, because all four text views are overwritten below and
		// no earlier record's text survives.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.xj_check_info_item, null);
		}
		HashMap<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.xj_position_name)).setText(map.get("positionName"));
		((TextView) convertView.findViewById(R.id.xj_check_time)).setText(map.get("checkPositionTime"));
		((TextView) convertView.findViewById(R.id.xj_check_man)).setText(map.get("userName"));
		((TextView) convertView.findViewById(R.id.xj_check_status)).setText(map.get("handleStatus"));
		return convertView;
	}
}
