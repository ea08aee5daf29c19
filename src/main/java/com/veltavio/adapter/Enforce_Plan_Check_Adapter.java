/*
 * Adapts maps of units already inspected under an enforcement plan to rows of unit name,
 * inspection date and status. Rows are reused, but their views are looked up on every call.
 * changeData only replaces the list reference, so notifyDataSetChanged must follow it.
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
 * 执法计划中已检查的单位列表
 */
public class Enforce_Plan_Check_Adapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public Enforce_Plan_Check_Adapter(Context context,
			List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public void changeData(List<HashMap<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_inforce_plan_check,
					null);
		}
		// Key lookups are case-sensitive and must match the upper-case column names exactly. A map
		// keyed rect_resunit_name, for example, leaves the unit field empty, because TextView
		// shows null text as empty.
		HashMap<String, String> map = list.get(position);
		TextView tvDanwei = (TextView) convertView
				.findViewById(R.id.tv_beijianchadanwei);
		TextView tvShijian = (TextView) convertView
				.findViewById(R.id.tv_jianchashijian);
		TextView tvZhuangtai = (TextView) convertView
				.findViewById(R.id.tv_jiachazhuangtai);
		tvDanwei.setText(map.get("RECT_RESUNIT_NAME"));
		tvShijian.setText(map.get("INVEST_DATE"));
		// 状态为空（未保存检查情况）时按待处理显示
		String status = map.get("HID_STATUS");
		tvZhuangtai.setText(status == null ? "待处理" : status);
		return convertView;
	}
}
