/*
 * Switches between NewEnforceFragment and IngEnforceFragment as the radio selection changes,
 * creating a new instance each time. A logout link asks for confirmation, wipes the EnforceUser
 * preferences and returns to MainActivity.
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
import com.veltavio.nfc.R;

/**
 * 执法人员主界面：新执法（企业列表）、执法中（执法计划）。
 * support-v4 r7 没有 getChildFragmentManager()，两个页签放在本界面的容器 vp_JieYue 中，
 * 本界面被替换时一并移除，不会留在 MainActivity 中。
 */
public class MainEnforceFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;
	private RadioButton rb_new;
	private RadioButton rb_ing;
	private TextView zhuxiao;
	private SharedPreferences settings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.enforce_plan, container, false);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_jieyue);
		rb_new = (RadioButton) view.findViewById(R.id.rb_dangqianjieyue);
		rb_ing = (RadioButton) view.findViewById(R.id.rb_jieyuelishi);
		zhuxiao = (TextView) view.findViewById(R.id.tv_zhuxiao);
		settings = getActivity().getSharedPreferences("EnforceUser", Context.MODE_PRIVATE);

		// The listener is attached before the default check, so checking rb_new fires
		// onCheckedChanged and loads the first tab. After a state restore the fragment manager
		// brings back the tab itself, so no check is forced.
		radioGroup.setOnCheckedChangeListener(this);
		if (savedInstanceState == null) {
			rb_new.setChecked(true);
		}
		zhuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity())
						.setMessage("您确定要退出当前帐号吗？")
						.setTitle("温馨提示")
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										// commit writes synchronously, so the cleared login is
										// stored before MainActivity starts. Finishing the host
										// keeps the old screen off the back stack.
										settings.edit().clear().commit();
										startActivity(new Intent(getActivity(), MainActivity.class));
										getActivity().finish();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}).show();
			}
		});
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Any other id, such as the -1 sent when the group is cleared, commits an empty
		// transaction.
		if (checkedId == rb_new.getId()) {
			ft.replace(R.id.vp_JieYue, new NewEnforceFragment(), "new_enforce");
		} else if (checkedId == rb_ing.getId()) {
			ft.replace(R.id.vp_JieYue, new IngEnforceFragment(), "enforcing");
		}
		ft.commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Fragment tab = getFragmentManager().findFragmentById(R.id.vp_JieYue);
		// isRemoving limits the cleanup to this fragment actually being removed, so the tab stays
		// when only the view is rebuilt. commitAllowingStateLoss lets the removal run even after
		// the activity state has been saved.
		if (isRemoving() && tab != null) {
			getFragmentManager().beginTransaction().remove(tab).commitAllowingStateLoss();
		}
	}
}
