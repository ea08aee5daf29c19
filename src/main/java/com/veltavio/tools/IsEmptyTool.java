/*
 * Shows long Toast messages. getResult shows the message and returns false for null or empty text,
 * and returns true silently otherwise; a single space counts as not empty.
 */
package com.veltavio.tools;

import android.content.Context;
import android.widget.Toast;

public class IsEmptyTool{

	public static boolean getResult(String text,Context context,String message){
		boolean flag = true;
		if(text==null||text.equals("")){
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			flag = false;
		}else{
			flag = true;
		}
		return flag;
	}
	
	public static void warnMessage(Context context,String message){
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
}
