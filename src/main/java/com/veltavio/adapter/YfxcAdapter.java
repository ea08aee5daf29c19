/*
 * Shows question-and-answer rows whose answer panels are open or closed by a per-position flag in
 * a static map. changeData replaces the list and rebuilds that map with every position set to
 * false, so all rows start closed. Other code flips a flag through getIsSelected and then
 * refreshes the list to show the change. Because the map is static, every instance shares it and
 * the last changeData call decides its contents.
 */
package com.veltavio.adapter;

import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavio.nfc.R;

/**
 * 预防宣传问答：点击问题展开/收起答案
 */
public class YfxcAdapter extends BaseAdapter {

	// 每一行是否展开
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private Context context;
	private List<HashMap<String, String>> list;
	private ListView listView;

	public YfxcAdapter(Context context, List<HashMap<String, String>> list,
			ListView listView) {
		this.context = context;
		this.listView = listView;
		changeData(list);
	}

	public void changeData(List<HashMap<String, String>> list) {
		this.list = list;
		// A new map is built rather than the old one cleared, so a map obtained earlier from
		// getIsSelected no longer affects rendering.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; list != null && i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.sc_yfxc_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.yfxc_title);
			holder.image_yfxc_item = (ImageView) convertView.findViewById(R.id.image_yfxc_item);
			holder.lin_yfxc_item = (LinearLayout) convertView.findViewById(R.id.lin_yfxc_item);
			holder.image_yfxc_con = (ImageView) convertView.findViewById(R.id.image_yfxc_con);
			holder.txt_xc_content = (TextView) convertView.findViewById(R.id.txt_xc_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		holder.title.setText(map.get("title"));
		holder.txt_xc_content.setText(map.get("content"));
		// Looks up a drawable whose resource name is the map's image value. getIdentifier returns
		// 0 when no such drawable exists, and that case hides the picture.
		int image = context.getResources().getIdentifier(map.get("image"),
				"drawable", context.getPackageName());
		if (image != 0) {
			holder.image_yfxc_con.setImageResource(image);
			holder.image_yfxc_con.setVisibility(View.VISIBLE);
		} else {
			holder.image_yfxc_con.setVisibility(View.GONE);
		}
		// Expanded rows show the answer panel with a down arrow, and collapsed rows hide it and
		// show a right arrow.
		if (isSelected.get(position)) {
			holder.lin_yfxc_item.setVisibility(View.VISIBLE);
			holder.image_yfxc_item.setImageResource(R.drawable.item_down);
		} else {
			holder.lin_yfxc_item.setVisibility(View.GONE);
			holder.image_yfxc_item.setImageResource(R.drawable.item_right);
		}
		return convertView;
	}

	/**
	 * Kept in the row's tag so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {
		public TextView title;
		public ImageView image_yfxc_item;
		public LinearLayout lin_yfxc_item;
		public ImageView image_yfxc_con;
		public TextView txt_xc_content;
	}
}
