/*
 * Renders hazard self-check records as one item_yinhuanzicha row per map. Each text is a field
 * label followed by the value from problem, jiancharen, jianchashijian or handleStatus. getItem
 * returns the typed map, so callers need no cast. changeData only swaps the list and leaves
 * notifyDataSetChanged to the caller.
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
 * 企业隐患自查记录
 */
public class YinHuanZiChaAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public YinHuanZiChaAdapter(Context context, List<HashMap<String, String>> list) {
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
			convertView = View.inflate(context, R.layout.item_yinhuanzicha, null);
		}
		HashMap<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_cunzaiwenti)).setText("存在问题：" + map.get("problem"));
		((TextView) convertView.findViewById(R.id.tv_jiancharen)).setText("检查人员：" + map.get("jiancharen"));
		((TextView) convertView.findViewById(R.id.tv_jianchashijian)).setText("检查时间：" + map.get("jianchashijian"));
		((TextView) convertView.findViewById(R.id.tv_jianchazhuangtai)).setText("处理状态：" + map.get("handleStatus"));
		return convertView;
	}
}
