/*
 * Main screen for company users, with a list tab and a registration tab. Both are swapped into the
 * activity's viewpager container through the activity's own fragment manager under the tag
 * fragment. onResume checks the activity's rb5 button each time this screen returns. Logout asks
 * for confirmation, clears the comUser preferences and returns to MainActivity.
 */
package com.veltavio.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavio.activity.MainActivity;
import com.veltavio.activity.YinHuanZiChaActivity;
import com.veltavio.nfc.R;

/**
 * 企业用户（隐患排查）主界面：隐患列表、隐患登记
 */
public class MainYinHuanFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;
	private RadioButton rb_LieBiao;
	private RadioButton rb_DengJi;
	private SharedPreferences comSp;
	private TextView zhuxiao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_yinhuan, container, false);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_yinhuan);
		rb_LieBiao = (RadioButton) view.findViewById(R.id.rb_yinhuanliebiao);
		rb_DengJi = (RadioButton) view.findViewById(R.id.rb_yinhuandengji);
		zhuxiao = (TextView) view.findViewById(R.id.tv_zhuxiao);
		comSp = getActivity().getSharedPreferences("comUser", Context.MODE_PRIVATE);

		radioGroup.setOnCheckedChangeListener(this);
		// Runs after the listener is set, so the list tab is loaded on every view creation,
		// including after a state restore.
		rb_LieBiao.setChecked(true);
		zhuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("您确定要退出当前帐号吗？")
						.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								comSp.edit().clear().commit();
								startActivity(new Intent(getActivity(), MainActivity.class));
								getActivity().finish();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((RadioButton) getActivity().findViewById(R.id.rb5)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Goes through the activity's fragment manager, so viewpager is resolved in the activity's
		// views. Any id other than rb_DengJi falls back to the list tab, including -1 from a
		// cleared group.
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		if (checkedId == rb_DengJi.getId()) {
			ft.replace(R.id.viewpager, new YinHuanDengJiFragment(), "fragment");
		} else {
			ft.replace(R.id.viewpager, new LieBiaoFragment(), "fragment");
		}
		ft.commit();
	}

	/** 隐患列表页签：与 YinHuanZiChaActivity 同一份列表 */
	public static class LieBiaoFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_yinhuanliebiao, container, false);
		}

		@Override
		public void onResume() {
			super.onResume();
			// Reloads the shared list every time the tab resumes and passes in this tab's view to
			// be filled. getView is non-null here because onCreateView has already returned it.
			YinHuanZiChaActivity.showList(getActivity(), getView());
		}
	}
}
