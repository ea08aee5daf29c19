package com.veltavio.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

@SuppressWarnings("rawtypes")
public class WangGeProblemAdapter extends BaseAdapter {

	private List list;

	public WangGeProblemAdapter(Context context, List list) {
		this.list = list;
	}

	public void changeData(List list) {
		this.list = list;
	}

	public int getCount() {
		return 0;
	}

	public java.util.HashMap getItem(int position) {
		return (java.util.HashMap) list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
