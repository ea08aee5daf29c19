/*
 * Stand-in for the side-menu fork's header (see ResideMenu): the user's picture, name and department.
 */
package com.special.ResideMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavio.nfc.R;

public class ResideMenuInfo extends LinearLayout {

	public ResideMenuInfo(Context context, int icon, String name, String dept) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu_info, this);
		((ImageView) findViewById(R.id.image_icon)).setImageResource(icon);
		((TextView) findViewById(R.id.tv_username)).setText(name + " " + dept);
	}
}
