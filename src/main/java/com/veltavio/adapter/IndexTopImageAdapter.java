/*
 * Feeds the home-page banner an effectively endless run of four drawables. It reports
 * Integer.MAX_VALUE items and maps each position to an image by modulo, so scrolling does not
 * reach an end in practice.
 */
package com.veltavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltavio.fragment.MainFragment;
import com.veltavio.nfc.R;

/**
 * 首页广告图：四张图循环显示
 */
public class IndexTopImageAdapter extends BaseAdapter {

	private static final int[] IMAGES = { R.drawable.img_advimg,
			R.drawable.img_advimg01, R.drawable.img_advimg02,
			R.drawable.img_advimg03 };
	private Context context;

	public IndexTopImageAdapter(Context context, MainFragment fragment) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// For example, position 5 gives 5 % 4 = 1, which is img_advimg01, and position 8 wraps
		// back to img_advimg.
		return IMAGES[position % IMAGES.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_index_top, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.gallery_image);
		// Uses the same modulo as getItem, so the drawn image always matches the item reported for
		// that position.
		image.setImageResource(IMAGES[position % IMAGES.length]);
		return convertView;
	}
}
