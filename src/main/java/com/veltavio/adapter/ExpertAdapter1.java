/*
 * Adapts maps of rescue experts to rows of name and number. The two TextViews are cached in a view
 * holder attached to each recycled row.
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
 * 应急救援专家列表（姓名、编号）
 */
public class ExpertAdapter1 extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public ExpertAdapter1(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged afterwards to redraw the list.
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
		ViewHolder holder;
		// A null convertView means a new row, so it is inflated and its views cached; otherwise
		// the tag already holds them.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_expert, null);
			holder = new ViewHolder();
			holder.expert_name = (TextView) convertView.findViewById(R.id.expert_name);
			holder.expert_num = (TextView) convertView.findViewById(R.id.expert_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		holder.expert_name.setText(map.get("name"));
		// bianhao is shown exactly as the string stored in the map, with no formatting.
		holder.expert_num.setText(map.get("bianhao"));
		return convertView;
	}

	static class ViewHolder {
		TextView expert_name, expert_num;
	}
}
