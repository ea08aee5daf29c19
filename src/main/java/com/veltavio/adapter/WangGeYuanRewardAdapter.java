/*
 * Adapts reward maps to rows of amount, type and date, read from the jine, leixing and jianglidate
 * keys.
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
 * 网格员奖励汇总（金额、类型、日期）
 */
public class WangGeYuanRewardAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public WangGeYuanRewardAdapter(Context context,
			List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public void changeData(List<HashMap<String, String>> list) {
		// Only replaces the reference; notifyDataSetChanged must follow.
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
			// Recycled rows are reused, but the three TextViews are found again on each call.
			convertView = View.inflate(context, R.layout.item_reward, null);
		}
		HashMap<String, String> map = list.get(position);
		TextView tvJine = (TextView) convertView.findViewById(R.id.tv_jianglijine);
		TextView tvLeixing = (TextView) convertView.findViewById(R.id.tv_jianglileixing);
		TextView tvShijian = (TextView) convertView.findViewById(R.id.tv_jianglishijian);
		// The amount is shown as the raw string, with no currency or number formatting; for
		// example 200 is shown as 200.
		tvJine.setText(map.get("jine"));
		tvLeixing.setText(map.get("leixing"));
		tvShijian.setText(map.get("jianglidate"));
		return convertView;
	}
}
