/*
 * Adapts enterprise maps to one-line rows showing each map's dwmc value, reusing recycled rows.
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
 * 企业列表（单位名称）
 */
public class WangGeYuanQiYeAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public WangGeYuanQiYeAdapter(Context context,
			List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public void changeData(List<HashMap<String, String>> list) {
		// Swaps the reference only; the caller must then call notifyDataSetChanged to redraw.
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the map as Object, so callers must cast it back to HashMap.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_qiye, null);
		}
		TextView tvQiye = (TextView) convertView.findViewById(R.id.tv_qiye);
		// A map without dwmc shows an empty row.
		tvQiye.setText(list.get(position).get("dwmc"));
		return convertView;
	}
}
