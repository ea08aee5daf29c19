/*
 * Adapts law and regulation document maps to rows of name, document number, type and publish date.
 * The four TextViews are cached in a holder, so a recycled row only needs its text set again.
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
 * 法律法规文件列表
 */
public class LawAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public LawAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the reference; notifyDataSetChanged must follow for the list to refresh.
	 */
	public void changeData(List<HashMap<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
			convertView = View.inflate(context, R.layout.law_list_item, null);
			holder = new ViewHolder();
			holder.txt_documentName = (TextView) convertView.findViewById(R.id.txt_documentName);
			holder.txt_documentNumber = (TextView) convertView.findViewById(R.id.txt_documentNumber);
			holder.txt_documentType = (TextView) convertView.findViewById(R.id.txt_documentType);
			holder.txt_publicDate = (TextView) convertView.findViewById(R.id.txt_publicDate);
			// Tagging the holder on the new row is what lets the else branch recover the TextViews
			// later.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = list.get(position);
		holder.txt_documentName.setText(map.get("documentName"));
		holder.txt_documentNumber.setText(map.get("documentNumber"));
		holder.txt_documentType.setText(map.get("documentType"));
		// Values are shown exactly as stored; publicDate is not formatted as a date.
		holder.txt_publicDate.setText(map.get("publicDate"));
		return convertView;
	}

	/**
	 * The holder is a static nested class, so it keeps no reference to the adapter.
	 */
	static class ViewHolder {
		TextView txt_documentName, txt_documentNumber, txt_documentType, txt_publicDate;
	}
}
