/*
 * Shows the grid-worker main screen, where a three-button radio group picks which child fragment
 * fills the host activity's R.id.viewpager container. A logout label asks for confirmation before
 * signing out. onCreateView finds the views, registers this fragment as the group's listener and
 * then checks the middle button, which runs onCheckedChanged and loads the first page. Confirming
 * logout wipes the save_pwd preferences, starts MainActivity and finishes the current activity.
 */
package com.veltavio.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltavio.activity.MainActivity;
import com.veltavio.nfc.R;

import java.util.List;

/**
 * 网格员主界面
 */
public class MainWangGeYuanFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;

    private RadioButton rb_DangQian;

    private RadioButton rb_JieYue;

    private RadioButton rb_WeiZhang;

    /**
     * Handle to the save_pwd preferences file, whose whole content is erased when the user
     * confirms logout.
     */
    private SharedPreferences settings;

    private TextView zhuxiao;

    List<Fragment> list = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_main_wanggeyuan, container, false);

        radioGroup = (RadioGroup)view.findViewById(R.id.radioGroup_jieyue);
        rb_DangQian = (RadioButton)view.findViewById(R.id.rb_dangqianjieyue);
        rb_JieYue = (RadioButton)view.findViewById(R.id.rb_jieyuelishi);
        rb_WeiZhang = (RadioButton)view.findViewById(R.id.rb_weizhangjiaokuan);
        settings = getActivity().getSharedPreferences("save_pwd", Context.MODE_PRIVATE);
        zhuxiao = (TextView)view.findViewById(R.id.tv_zhuxiao);

        // The listener must be registered before the check on the next line, because that check is
        // what fires onCheckedChanged and puts WangGeYuanCheckFragment in the container; with the
        // two swapped, no page would be loaded at start.
        radioGroup.setOnCheckedChangeListener(this);
        rb_JieYue.setChecked(true);
        zhuxiao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Not cancelable, so the back key cannot dismiss it and only 确定 or 取消 closes it.
                builder.setMessage("您确定要退出当前帐号吗？").setTitle("温馨提示").setCancelable(false).setPositiveButton("确定",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // commit() writes synchronously, so the preferences are already
                                // empty on disk before MainActivity is started and this activity
                                // is finished.
                                settings.edit().clear().commit();
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                startActivity(i);
                                getActivity().finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
                builder.create();
                builder.show();
            }

        });
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if (checkedId == rb_DangQian.getId())
        {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.viewpager, new WangGeYuanRewardFragment(), "fragment");
            ft.commit();
            rb_DangQian.setChecked(true);
        } else if (checkedId == rb_JieYue.getId())
        {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.viewpager, new WangGeYuanCheckFragment(), "fragment");
            ft.commit();
            rb_JieYue.setChecked(true);
        } else if (checkedId == rb_WeiZhang.getId())
        {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.viewpager, new WangGeYuanIngCheckFragment(), "fragment");
            ft.commit();
            rb_WeiZhang.setChecked(true);
        }
    }
}
