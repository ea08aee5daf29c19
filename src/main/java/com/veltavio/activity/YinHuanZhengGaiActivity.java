/*
 * Shows one hazard record's inspection details and lets the user fill in the rectification
 * department, responsible person, funds and plan, then writes them back to that record. onCreate
 * installs StrictMode policies and sets the layout. It then calls setview, which binds the views,
 * reads the "dwmc" and "id" extras and starts MyTask2 with the select built by getSql, and then
 * addListen, which wires the save and back buttons. MyTask2 loads rows off the UI thread and fills
 * the read-only fields from the first row. Saving runs the update directly in the click handler
 * and, when the returned count is at least 1, opens MainActivity.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WsGetYinHuanXinXi;
import com.veltavio.ws.Ws_Data_Save;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YinHuanZhengGaiActivity   extends Activity  {


    /**
     * Service address taken from the zjgurl string resource in setview; the load task and the save
     * handler both send to it.
     */
    private String url;
    private TipsTool  tip;
    private Button save;
    private  TextView title;
    private  ImageButton back;
    /**
     * Record key from the "id" extra, used by both the select and the update; if the extra is
     * absent it is null, escapeSql passes null through and StringBuilder appends the text "null",
     * giving id ='null'.
     */
    private String id;

    /**
     * Replaced wholesale by the task result; only its first row is ever read.
     */
    private List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();

    private TextView zgzrbm;
    private String zgzrbm1;
    private TextView zgzrr;
    private String zgzrr1;
    private TextView zgtrzj;
    private String zgtrzj1;
    private TextView zgcsfa;
    private String zgcsfa1;

    private TextView fcsj;
    private String fcsj1;
    private TextView fcry;
    private String fcry1;
    private TextView fcysqk;
    private String fcysqk1;
    private TextView jcrs;
    private String jcrs1;



    private TextView dwmc;
    private String dwmc1;


    private TextView jcbw;
    private String jcbw1;

    private TextView jcsj;
    private String jcsj1;
    private TextView jcry;
    private String jcry1;

    private TextView yhdl;
    private String yhdl1;

    private TextView yhzl;
    private String yhzl1;

    private TextView czwt;
    private String czwt1;

    private TextView sfczyh;
    private String sfczyh1;

    private TextView yhjb;
    private String yhjb1;

    private TextView jhzgwcsj;
    private String jhzgwcsj1;



    /**
     * User input fields; all four must be non-blank before the update is built.
     */
    private EditText  et_zgzrbm;
    private EditText  et_zgzrr;
    private EditText  et_zgzj;
    private EditText  et_zgfa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs disk reads, disk writes and network use on the main thread.
        StrictMode.setThreadPolicy(new   StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork()
                                .penaltyLog()
                                .build());
        // Logs a leaked SQLite object and then ends the process, because penaltyDeath follows
        // penaltyLog.
        StrictMode.setVmPolicy(new   StrictMode.VmPolicy.Builder()
                               .detectLeakedSqlLiteObjects()
                                .penaltyLog()
                                .penaltyDeath()
                                .build());

        // The layout must be set before setview calls findViewById, and setview must run before
        // addListen because addListen uses the save and back views it assigns.
        setContentView(R.layout.activity_yinhuanzhenggai);
         setview();
        addListen();


    }
    private void setview() {
        tip = new TipsTool(YinHuanZhengGaiActivity.this);
        title= (TextView) findViewById(R.id.common_title);
        back= (ImageButton) findViewById(R.id.left_btn);
        title.setText("隐患整改");
        dwmc = (TextView) findViewById(R.id.danweimingchen);

        jcbw = (TextView) findViewById(R.id.jianchabuwei);
        jcsj = (TextView) findViewById(R.id.jianchashijian);
        jcry = (TextView) findViewById(R.id.jiancharenyuan);
        yhdl = (TextView) findViewById(R.id.yinhuandalei);
        yhzl = (TextView) findViewById(R.id.yinhuanzhonglei);
        czwt = (TextView) findViewById(R.id.cunzaiwenti);
        sfczyh = (TextView) findViewById(R.id.shifoucunzaiyinhuan);

        yhjb = (TextView) findViewById(R.id.yinhuanjibie);

        jhzgwcsj = (TextView) findViewById(R.id.zhenggaiwanchengshijian);



        et_zgzrbm= (EditText) findViewById(R.id.et_zgzrbm);
        et_zgzrr= (EditText) findViewById(R.id.et_zgzrr);
        et_zgzj= (EditText) findViewById(R.id.et_zgtrzj);
        et_zgfa= (EditText) findViewById(R.id.et_zgfa);



        save= (Button) findViewById(R.id.save);

        Intent  intent = getIntent();
        dwmc.setText(intent.getStringExtra("dwmc"));
        id= intent.getStringExtra("id");

        // url must be assigned before the task starts, since doInBackground reads it.
        url = getString(R.string.zjgurl);
        new  MyTask2().execute(getSql());

     }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in.
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil, which SQL reads back as O'Neil.
        return value == null ? null : value.replace("'", "''");
    }

    private  String getSql() {
         StringBuilder  sb= new StringBuilder();
        // Example: id 42 gives " select   *  from wkkHz   where  id ='42'".
        sb.append(" select   *  from wkkHz   where  id ='").append(escapeSql(id)).append("'");
        return sb.toString();
        }

    private void addListen() {

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is validated or sent; only a short toast appears.
                if(CheckNet.isConnect(YinHuanZhengGaiActivity.this)){
                // Fields are checked in screen order and only the first blank one gets an error
                // mark; because of trim(), a value of only spaces counts as blank.
                if (et_zgzrbm.getText().toString().trim()==null ||et_zgzrbm.getText().toString().trim().equals("")){
                    et_zgzrbm.setError("请填入整改责任部门"); }
                else if (et_zgzrr.getText().toString().trim()==null ||et_zgzrr.getText().toString().trim().equals("")){
                    et_zgzrr.setError("请填入整改责任人"); }
                else if (et_zgzj.getText().toString().trim()==null ||et_zgzj.getText().toString().trim().equals("")){
                    et_zgzj.setError("请填入整改资金");
                    }
                else if (et_zgfa.getText().toString().trim()==null ||et_zgfa.getText().toString().trim().equals("")){
                    et_zgfa.setError("请填入整改方案");
                    }else {
                    // Each input is trimmed and then quote-escaped before being placed in its
                    // literal, and handleStatus is set to a fixed status text in the same
                    // statement.
                    StringBuilder sb = new StringBuilder();
                    sb.append("update  wkkHz   set  zgDept = '").append(escapeSql(et_zgzrbm.getText().toString().trim()))
                            .append("' , zgMan = '").append(escapeSql(et_zgzrr.getText().toString().trim())).append("'  , zgMoney = '")
                            .append(escapeSql(et_zgzj.getText().toString().trim())).append("' , zgPlan ='").append(escapeSql(et_zgfa.getText().toString().trim()))
                         .append("' ,  handleStatus = '").append("复查中").append("'  where  id = '").append(escapeSql(id)).append("' ");

                    // The call blocks the click handler until the service answers; the reply
                    // string is parsed as an int, so a non-numeric reply makes parseInt throw
                    // NumberFormatException, and a value below 1 is treated as failure.
                    if (Integer.parseInt(Ws_Data_Save.getNumber(sb.toString(), url)) < 1) {
                        IsEmptyTool.warnMessage(YinHuanZhengGaiActivity.this, "保存失败！");
                    } else {

                        IsEmptyTool.warnMessage(YinHuanZhengGaiActivity.this, "保存成功!");
                        // Disabling save stops a second tap from resending the update; this
                        // activity is not finished, so it stays on the back stack under
                        // MainActivity.
                        save.setEnabled(false);
                        Intent  intent = new Intent(YinHuanZhengGaiActivity.this,MainActivity.class);
                        intent.putExtra("yhzc","yhzc");
                        startActivity(intent);
                    }
                }

            }else{
                    Toast.makeText(YinHuanZhengGaiActivity.this,"无网络服务",Toast.LENGTH_SHORT).show();
                }


            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the hardware back key, with the same slide-right animation.
                onBackPressed();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key-down the animated back runs here, and the event is still passed on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            onBackPressed();
            overridePendingTransition(R.anim.push_right_in,  R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inner class, so it reads the activity's url and tip fields directly.
     */
    class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

        @Override
        protected List<HashMap<String, String>> doInBackground(String... params) {
            // params[0] is the select string from getSql.
            return WsGetYinHuanXinXi.getYinHuan(params[0], url);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading tip is shown before the request and cancelled in both branches of
            // onPostExecute.
            tip.tips("正在加载，请稍后.........");
        }
        @Override
        protected void onPostExecute(List<HashMap<String, String>>  result) {
            super.onPostExecute(result);
            list = result;
            // A null result and an empty list get the same warning; only row 0 is shown, and a
            // missing key yields null, which setText shows as empty text.
            if(list != null && list.size() > 0){
                tip.cancle();
                jcbw1 = list.get(0).get("jcbw");
                jcsj1 = list.get(0).get("jcsj");
                jcry1 = list.get(0).get("jcry");
                yhdl1 = list.get(0).get("yhdl");
                yhzl1 = list.get(0).get("yhzl");
                czwt1 = list.get(0).get("czwt");
                sfczyh1 = list.get(0).get("sfczyh");
                yhjb1 = list.get(0).get("yhjb");
                // This screen's planned-completion field reads the "zgwcsj" key.
                jhzgwcsj1 = list.get(0).get("zgwcsj");

                jcbw.setText(jcbw1);
                jcsj.setText(jcsj1);
                jcry.setText(jcry1);
                yhdl.setText(yhdl1);
                yhzl.setText(yhzl1);
                czwt.setText(czwt1);
                sfczyh.setText(sfczyh1);
                yhjb.setText(yhjb1);
                jhzgwcsj.setText(jhzgwcsj1);

            }
            else{
                tip.cancle();
                IsEmptyTool.warnMessage(YinHuanZhengGaiActivity.this, "无数据或网络异常！");
            }
        }
    }

}
