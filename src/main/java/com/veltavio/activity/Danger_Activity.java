/*
 * Collects four search fields for the hazardous-chemicals catalogue and passes them as string
 * extras to Danger_Info_Activity, but only when CheckNet reports a connection. onCreate installs
 * StrictMode policies, then wires the search and back buttons. Both the title back button and the
 * hardware back key call onBackPressed with a right-slide transition.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;

public class Danger_Activity extends Activity {
	private ImageButton left_btn;
	private Button btn;
	private TextView common_title;
	private EditText et_xuhao,et_pinming,et_bieming,et_cas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.danger_catalogue);
		// Disk reads, disk writes and network calls on the main thread are only logged, not
		// stopped.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build());
		// This VM-wide policy ends the process when a SQLite object is leaked anywhere in the app.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		setupView();
	}
	
	private void setupView() {
		common_title=(TextView)findViewById(R.id.common_title);
		common_title.setText("危化品名录查询");
		left_btn=(ImageButton)findViewById(R.id.left_btn);
		btn=(Button)findViewById(R.id.chaxun);
		et_xuhao=(EditText)findViewById(R.id.xuhao);
		et_pinming=(EditText)findViewById(R.id.pinming);
		et_bieming=(EditText)findViewById(R.id.bieming);
		et_cas=(EditText)findViewById(R.id.cas);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CheckNet.isConnect(Danger_Activity.this)){
					Intent i=new Intent(Danger_Activity.this,Danger_Info_Activity.class);
					// Empty fields are sent as empty strings, so Danger_Info_Activity always
					// receives all four keys.
					i.putExtra("xuhao", et_xuhao.getText().toString());
					i.putExtra("pinming", et_pinming.getText().toString());
					i.putExtra("bieming", et_bieming.getText().toString());
					i.putExtra("cas", et_cas.getText().toString());
					startActivity(i);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}else{
					Toast.makeText(Danger_Activity.this, "无网络服务", Toast.LENGTH_SHORT).show();
				}
			}
		});
		left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The transition set right after onBackPressed applies to the animation of this
				// activity finishing.
				onBackPressed();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back is handled on ACTION_DOWN, the same way as the title button.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
