/*
 * Shows a search form for laws and regulations: a spinner of fixed law titles plus free-text
 * chapter and item fields. On creation it also copies the bundled raw database resource to falv.db
 * under the external storage db directory, replacing any existing copy each time the screen opens.
 * Pressing the search button builds a SELECT over the fagui table from the chosen title and the
 * typed filters. It hands that SQL text and the raw inputs to ScFlfgListActivity. The title bar
 * button and the hardware back key both leave with a right-push animation.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavio.nfc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Law_Activity extends Activity {
	/**
	 * Evaluated once when the class loads, so the directory is fixed for the life of the process;
	 * both the mkdirs call and the database file path are built from it.
	 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/db";
	private ImageButton btn_back;
	private Spinner spin_law_flfg;
	private Button btn_law;
	private EditText ed_chapter;
	private EditText ed_item;
	private String lawName;
	private String chapter;
	private String item;
	private String sql;
	private String sql1;
	private String[] array1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sc_flfg);
		setupView();
		addListener();
	}
	TextView textview_title;// 布局文件头
	
	private void setupView() {
		textview_title = (TextView) findViewById(R.id.common_title);
		textview_title.setText("法律法规");
		btn_law = (Button)findViewById(R.id.btn_law);
		btn_back = (ImageButton)findViewById(R.id.left_btn);
		spin_law_flfg = (Spinner)findViewById(R.id.spin_law_flfg);
		ed_chapter = (EditText)findViewById(R.id.ed_chapter);
		ed_item = (EditText)findViewById(R.id.ed_item);
		// The order of this array is the spinner's item order, because onItemSelected reads array1
		// by the selected position.
		array1 = new String[]{
				"中华人民共和国安全生产法","中华人民共和国职业病防治法",	 
				"烟花爆竹安全管理条例", "危险化学品安全管理条例",
				"中华人民共和国特种设备安全法", "生产安全事故报告和调查处理条例",
				"中华人民共和国建筑法（节选安全管理部分）", 
				"江苏省安全生产条例", "危险化学品经营许可证管理办法",
				"安全生产事故隐患排查治理暂行规定","生产安全事故信息报告和处置办法",	 
				"安全生产违法行为行政处罚办法",
				"中华人民共和国消防法","特种作业人员安全技术培训考核管理规定","生产经营单位安全培训规定"				};
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(Law_Activity.this,R.layout.simple_spinner_item,array1);
		spin_law_flfg.setAdapter(adapter1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		InputStream in = null;
		FileOutputStream out = null;
		try{
			String state = Environment.getExternalStorageState();
			// The copy runs only when external storage is mounted; otherwise the screen still
			// works but no database file is written.
			if(Environment.MEDIA_MOUNTED.equals(state)){  
				// 数据库目录
				File filepath = new File(SD_PATH);
				if(!filepath.exists()){
					filepath.mkdirs();
				}
				// 数据库文件名
				String filedb = SD_PATH + "/falv.db";				
				File file = new File(filedb);				
				//当数据库文件不存在的情况直接复制数据库文件
				if(!file.exists()){ 
					in = getResources().openRawResource(R.raw.falv);	
					out = new FileOutputStream(file);
				}else{					
					//数据库存在的情况，删除数据库文件重新创建数据库文件
					file.delete();
					in = getResources().openRawResource(R.raw.falv);	
					out = new FileOutputStream(file);
				}

				//复制数据库文件
				byte[] buffer = new byte[8192];
				int count;

				// read returns -1 at end of stream, so the loop ends there; a zero-byte read just
				// writes nothing and continues.
				while ((count = in.read(buffer)) >= 0) {
					out.write(buffer, 0, count);
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			// Both streams are closed here even when the copy throws; any failure is only printed,
			// and the screen carries on.
			try {
				if(in != null){
					in.close();
				}
				if(out != null){
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}		    	
		}
	}

	private void addListener() {
		spin_law_flfg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {				
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// lawName starts out null and holds the spinner's current title once a selection
				// has been reported; it is then used unescaped in the LIKE pattern below.
				lawName = array1[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {					
				Law_Activity.this.onBackPressed();
				Law_Activity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});		
		btn_law.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {	
				chapter = ed_chapter.getText().toString();
				item = ed_item.getText().toString();									
				StringBuilder sb = new StringBuilder();				
					// Example: chapter "第二章" and an empty item produce "... lawName like
					// '%<title>%'  and chapter like '%第二章%'  order by _id asc"; single quotes in
					// the typed fields are doubled so they stay inside the literal.
					sb.append("SELECT distinct chapter FROM fagui where lawName like '%").append(lawName).append("%' ");
				if (chapter.length() > 0) {
					sb.append(" and chapter like '%").append(chapter.replace("'", "''")).append("%' ");
					if (item.length() > 0) {
						sb.append("and item like '%").append(item.replace("'", "''")).append("%'");
					}
				} else if (item.length() > 0) {
					sb.append("and item like '%").append(item.replace("'", "''")).append("%'");				
				}
				sb.append(" order by _id asc");
				sql = sb.toString();
				Intent intent = new Intent( Law_Activity.this,ScFlfgListActivity.class);
				intent.putExtra("sql", sql);
				intent.putExtra("lawName", lawName);
				// The chapter text travels under the key "zhang", so the receiving screen must
				// read that key rather than "chapter".
				intent.putExtra("zhang", chapter);
				intent.putExtra("item", item);
				startActivity(intent);
				Law_Activity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} 
		});
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// A back key-down is consumed here so the custom slide-out animation replaces the default
		// transition; every other key goes to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			Law_Activity.this.onBackPressed();
			Law_Activity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
