/*
 * Adapts notice maps to rows of title and date. The two TextViews are cached in a holder tag, so
 * recycled rows skip the view lookups.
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
 * 信息公告列表（标题、日期）
 */
public class InfromAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public InfromAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces only the reference; notifyDataSetChanged must follow for the list to redraw.
	 */
	public void changeData(List<HashMap<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listview_item_style, null);
			holder = new ViewHolder();
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		holder.txt_title.setText(map.get("title"));
		// The date comes from the time key and is shown as received, with no formatting.
		holder.txt_date.setText(map.get("time"));
		return convertView;
	}

	/**
	 * The holder is static, so it keeps no reference to the adapter instance.
	 */
	static class ViewHolder {
		TextView txt_title, txt_date;
	}
}
