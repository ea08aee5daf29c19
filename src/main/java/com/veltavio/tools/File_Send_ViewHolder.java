/*
 * Public view slots for one list row: a check box and four text views for department, name, phone
 * and mobile.
 */
package com.veltavio.tools;

import android.widget.CheckBox;
import android.widget.TextView;

//在list中增加一个Hold类
public class File_Send_ViewHolder {
	public CheckBox check_box;
	public TextView address_department;
	public TextView address_name;
	public TextView address_phone;
	public TextView address_mobilePhone;
}
