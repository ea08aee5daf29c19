/*
 * Adapts a list of image URL strings to grid cells. Each URL is handed to the Universal Image
 * Loader singleton, which loads the image into the cell asynchronously.
 */
package com.veltavio.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltavio.nfc.R;

/**
 * 网格中显示问题图片（图片地址为完整的http地址）
 */
public class ImagesInnerGridViewf extends BaseAdapter {

	private List<String> list;
	private Context context;

	public ImagesInnerGridViewf(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void changeData(List<String> list) {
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
			convertView = View.inflate(context, R.layout.activity_image, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// ImageLoader must be initialised with a configuration before the first cell is drawn. A
		// recycled cell passes the same ImageView again with its new URL.
		ImageLoader.getInstance().displayImage(list.get(position), img);
		return convertView;
	}
}
