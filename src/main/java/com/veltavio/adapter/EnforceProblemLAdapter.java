/*
 * Adapts problems recorded during an enforcement check to rows with the problem text and two
 * buttons. The photo button starts the camera for a result on the hosting Activity, using the
 * problem id as the request code. The Activity can then match a returned photo to its problem. The
 * view button opens the problem detail screen with the id and the problem text.
 */
package com.veltavio.adapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.veltavio.activity.EnforceInfoProblemAvtivity;
import com.veltavio.nfc.R;

/**
 * 执法检查登记的问题列表：拍照、查看
 */
public class EnforceProblemLAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public EnforceProblemLAdapter(Context context,
			List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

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
		if (convertView == null) {
			// There is no view holder, so the three views are looked up again on every call, even
			// for recycled rows.
			convertView = View.inflate(context, R.layout.item_listview, null);
		}
		final HashMap<String, String> map = list.get(position);
		TextView tvproblem = (TextView) convertView.findViewById(R.id.tvproblem);
		Button btnPhoto = (Button) convertView.findViewById(R.id.btn_photo);
		Button btnChaKan = (Button) convertView.findViewById(R.id.btn_ChaKan);
		tvproblem.setText(map.get("Problem"));
		// 拍照：图片存为 /enforce/问题ID.jpeg，请求码即问题ID
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/enforce/");
				// Creates the enforce folder if it is missing, so the camera app has a place to
				// write the file. The return value of mkdirs is not checked.
				dir.mkdirs();
				// context must be an Activity for the cast below, and a non-numeric id makes
				// Integer.parseInt throw a NumberFormatException before the camera starts.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(dir, map.get("id") + ".jpeg")));
				((Activity) context).startActivityForResult(intent,
						Integer.parseInt(map.get("id")));
			}
		});
		// 查看问题及图片
		btnChaKan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						EnforceInfoProblemAvtivity.class);
				// The extra key is spelled enfroceId, and the receiving screen has to use exactly
				// the same spelling.
				intent.putExtra("enfroceId", map.get("id"));
				intent.putExtra("enforce_problem", map.get("Problem"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
