/*
 * Shows progress dialogs that do not close on an outside touch. The instance methods tips and
 * cancle manage one dialog per TipsTool. The static tishi and close pair shares one dialog across
 * all callers, so a second tishi replaces the reference and close cancels only the latest.
 */
package com.veltavio.tools;

import android.app.ProgressDialog;
import android.content.Context;

public class TipsTool {
	private ProgressDialog mDialog;
	private Context context;
	private static ProgressDialog mDialog1;
	public TipsTool(Context c){
		this.context = c;
	}
	
	/**显示正在加载...*/
	public void tips(){
		mDialog = new ProgressDialog(context);
		mDialog.setTitle("提示:");
		mDialog.setMessage("正在加载文件，请稍后...");
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	/**显示正在加载 ...*/
	public void tips(String message){
		mDialog = new ProgressDialog(context);
		mDialog.setTitle("提示:");
		mDialog.setMessage(message);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	
	public static void tishi(Context c,String message){
		mDialog1 = new ProgressDialog(c);
		mDialog1.setTitle("提示:");
		mDialog1.setMessage(message);
		mDialog1.setCanceledOnTouchOutside(false);
		mDialog1.show();
	}
	public static void close(Context c){
		
		mDialog1.cancel();
		
		
	}
	
	/**关闭对话框*/
	public void cancle(){
		// Throws NullPointerException if no tips call came first; after two tips calls, only the
		// second dialog is cancelled.
		mDialog.cancel();
	}
	
}
