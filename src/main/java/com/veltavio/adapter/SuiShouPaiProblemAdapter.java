/*
 * Adapts check problems to numbered rows, each with a photo button and a view button. The photo
 * button gives the camera a file URI in the suishoupai folder and starts it for a result on the
 * hosting Activity. The Activity gets the problem id back as its request code. The view button
 * opens the problem detail screen with the id and the problem text.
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

import com.veltavio.activity.EnforceProblemInfoActivity;
import com.veltavio.nfc.R;

/**
 * 检查问题列表：拍照（照片存为 /suishoupai/<问题id>.jpeg，请求码为问题id）、查看图片
 */
public class SuiShouPaiProblemAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	public SuiShouPaiProblemAdapter(Context context,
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
			convertView = View.inflate(context, R.layout.suishoupai_problem_item, null);
		}
		final HashMap<String, String> map = list.get(position);
		TextView tvProblem = (TextView) convertView.findViewById(R.id.tvproblem);
		Button btnPhoto = (Button) convertView.findViewById(R.id.btn_photo);
		Button btnChaKan = (Button) convertView.findViewById(R.id.btn_ChaKan);
		// Numbering starts at one; for example, position 0 with problem A shows 1、A.
		tvProblem.setText((position + 1) + "、" + map.get("Problem"));
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = map.get("id");
				File dir = new File(Environment.getExternalStorageDirectory() + "/suishoupai/");
				// Creates the suishoupai folder before the camera is asked to write into it.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// context must be an Activity for the cast below, and a non-numeric id makes
				// Integer.parseInt throw before the camera starts.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, id + ".jpeg")));
				((Activity) context).startActivityForResult(intent, Integer.parseInt(id));
			}
		});
		btnChaKan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EnforceProblemInfoActivity.class);
				// The key is spelled enfroceId, and the receiving screen has to read that exact
				// spelling.
				intent.putExtra("enfroceId", map.get("id"));
				intent.putExtra("enforce_problem", map.get("Problem"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
