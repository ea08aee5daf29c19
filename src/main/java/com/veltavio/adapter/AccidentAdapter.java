/*
 * Adapts a list of accident-case maps to rows showing the name, the type with the region, and the
 * date. Inflated rows are reused through a view holder. changeData only swaps the list reference,
 * so the caller must call notifyDataSetChanged afterwards for the list to redraw.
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
 * 事故案例列表
 */
public class AccidentAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public AccidentAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	public void changeData(List<HashMap<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can be created before any data arrives.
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
			convertView = View.inflate(context, R.layout.item_accident, null);
			holder = new ViewHolder();
			holder.tvdanwei = (TextView) convertView.findViewById(R.id.tvdanwei);
			holder.tvfangshi = (TextView) convertView.findViewById(R.id.tvfangshi);
			holder.tvdate = (TextView) convertView.findViewById(R.id.tvdate);
			// The holder is stored as the row's tag, so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		holder.tvdanwei.setText(map.get("name"));
		// String concatenation turns a missing key into the text null; for example leixing X with
		// no diqu shows "X  null".
		holder.tvfangshi.setText(map.get("leixing") + "  " + map.get("diqu"));
		holder.tvdate.setText(map.get("date"));
		return convertView;
	}

	static class ViewHolder {
		TextView tvdanwei, tvfangshi, tvdate;
	}
}
