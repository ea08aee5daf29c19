/*
 * Adapts enforcement plan maps to rows of check name, department and planned date. The values come
 * from the upper-case keys INVEST_NAME, INVEST_DEPT and INVEST_DATE.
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
 * 执法检查计划列表
 */
public class IngEnforceAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public IngEnforceAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Swaps the list reference only; call notifyDataSetChanged afterwards.
	 */
	public void changeData(List<HashMap<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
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
		// There is no view holder, so a recycled row is reused but its three TextViews are looked
		// up again on each call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ingenforce_list_item,
					null);
		}
		HashMap<String, String> map = list.get(position);
		TextView jcmc = (TextView) convertView.findViewById(R.id.jcmc);
		TextView jcdepartment = (TextView) convertView
				.findViewById(R.id.jcdepartment);
		TextView plandate = (TextView) convertView.findViewById(R.id.plandate);
		// Key lookups are case-sensitive, so a missing key or one with different casing leaves
		// that field empty.
		jcmc.setText(map.get("INVEST_NAME"));
		jcdepartment.setText(map.get("INVEST_DEPT"));
		plandate.setText(map.get("INVEST_DATE"));
		return convertView;
	}
}
