/*
 * Lists photos from the suishoupai/photo folder, each with a thumbnail, its file name and a check
 * box. The shared static MyList.mylist is kept in step with the check boxes, so another screen can
 * upload the checked names. The constructor first drops from mylist any name not in the new list.
 * getView both reads and writes mylist, so selections survive row recycling and the adapter being
 * created again.
 */
package com.veltavio.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavio.entity.MyList;
import com.veltavio.nfc.R;

/**
 * 随手拍：本地照片列表，勾选的照片名放入 MyList.mylist 等待上传
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> list;

	public ImageAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		// 已上传（已删除）的照片不再保留勾选
		List<String> names = new ArrayList<String>();
		for (HashMap<String, Object> map : list) {
			names.add(String.valueOf(map.get("image_name")));
		}
		// For example, mylist [a.jpg, b.jpg] with list names [b.jpg, c.jpg] leaves [b.jpg].
		MyList.mylist.retainAll(names);
	}

	public void changeData(List<HashMap<String, Object>> list) {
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
			convertView = View.inflate(context, R.layout.item_image, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_image_name);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox);
		final String name = String.valueOf(list.get(position).get("image_name"));
		tv.setText(name);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at one eighth of the width and height, so a 4000x3000 photo becomes 500x375,
		// about 1/64 of the pixels.
		opts.inSampleSize = 8;
		iv.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
				+ "/suishoupai/photo/" + name, opts));
		// The old listener must be removed first; otherwise setChecked on a recycled row would
		// fire it and add or remove the previous row's name.
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(MyList.mylist.contains(name));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// This check keeps each name in mylist only once, however often the box is
					// ticked.
					if (!MyList.mylist.contains(name)) {
						MyList.mylist.add(name);
					}
				} else {
					MyList.mylist.remove(name);
				}
			}
		});
		return convertView;
	}
}
