package com.veltavio.adapter;

import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

@SuppressWarnings("rawtypes")
public class YfxcAdapter extends BaseAdapter {

	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List list;

	public YfxcAdapter(Context context, List list, ListView listView) {
		this.list = list;
	}

	public void changeData(List list) {
		this.list = list;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public static class ViewHolder {
	}
}
