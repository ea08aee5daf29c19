/*
 * Adapts maps of problems found in an enforcement check to single-line rows showing the
 * hid_check_problem value. A null list counts as zero rows. changeData only swaps the reference,
 * so the caller must call notifyDataSetChanged afterwards.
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
 * 执法检查存在的问题列表
 */
public class Enforce_check_adapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public Enforce_check_adapter(Context context,
			List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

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
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_inforce_check_adapter, null);
		}
		TextView tvproblem = (TextView) convertView.findViewById(R.id.tvproblem);
		// A map without hid_check_problem shows an empty row, because TextView treats null text as
		// empty.
		tvproblem.setText(list.get(position).get("hid_check_problem"));
		return convertView;
	}
}
