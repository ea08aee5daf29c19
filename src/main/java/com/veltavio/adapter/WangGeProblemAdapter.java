/*
 * Adapts maps of enterprises checked by grid workers to rows of unit name, check date and check
 * type. The values come from the dwmc, checkDate and type keys.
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
 * 网格员已检查企业列表（单位名称、检查日期、检查方式）
 */
public class WangGeProblemAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public WangGeProblemAdapter(Context context,
			List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public void changeData(List<HashMap<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can exist before any data loads.
		return list == null ? 0 : list.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_checkqiye, null);
		}
		HashMap<String, String> map = list.get(position);
		TextView tvDanwei = (TextView) convertView.findViewById(R.id.tvdanwei);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tvdate);
		TextView tvFangshi = (TextView) convertView.findViewById(R.id.tvfangshi);
		tvDanwei.setText(map.get("dwmc"));
		tvDate.setText(map.get("checkDate"));
		tvFangshi.setText(map.get("type"));
		return convertView;
	}
}
