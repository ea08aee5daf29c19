/*
 * Read-only detail screen for one hazard record, showing its inspection, rectification and recheck
 * fields. onCreate installs StrictMode policies and calls setview, which binds the views and reads
 * the "dwmc" and "id" extras and the service url. It then calls addListen, which starts MyTask2
 * with the select from getSql and wires the back button. MyTask2 fetches rows off the UI thread
 * and copies sixteen values from the first row into the text views.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.TipsTool;
import com.veltavio.ws.WsGetYinHuanXinXi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YinHuanZiChaInFoActivity  extends Activity {
    /**
     * Service address from the zjgurl string resource; MyTask2 reads it in the background.
     */
    private String url;
    private  TextView title;
    private TextView  dwmc;
    private String dwmc1;
    private TipsTool  tip;
    private  ImageButton back;
    /**
     * Record key from the "id" extra; if absent it is null, which escapeSql passes through and
     * StringBuilder appends as the text "null".
     */
    private String id;

    /**
     * Replaced by the task result; only its first row is read.
     */
    private List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();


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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs disk reads, disk writes and network use on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // Logs a leaked SQLite object and then ends the process, because penaltyDeath follows
        // penaltyLog.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());

        setContentView(R.layout.activity_yinhuanzichainfo);
        // setview must run first: addListen starts the task, which needs url, id and tip, and
        // wires back, which setview assigns.
        setview();
        addListen();

    }
    private void setview() {
        tip = new TipsTool(YinHuanZiChaInFoActivity.this);
        title= (TextView) findViewById(R.id.common_title);
        back= (ImageButton) findViewById(R.id.left_btn);
        title.setText("隐患自查问题详情");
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

        zgzrbm = (TextView) findViewById(R.id.zhenggaizerenbumen);
        zgzrr = (TextView) findViewById(R.id.zhenggaizerenren);
        zgtrzj = (TextView) findViewById(R.id.zhenggaizijin);
        zgcsfa = (TextView) findViewById(R.id.zhenggaicuoshifangan);


        fcsj = (TextView) findViewById(R.id.fuchashijian);
        fcry = (TextView) findViewById(R.id.fucharenyuan);
        fcysqk = (TextView) findViewById(R.id.fuchayanshou);


        Intent  intent = getIntent();
        dwmc.setText(intent.getStringExtra("dwmc"));
        id= intent.getStringExtra("id");

        url = getString(R.string.zjgurl);


    }
    private void addListen() {
        // The load starts as soon as the screen is built; there is no button to retry it.
        new MyTask2().execute(getSql());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.push_right_in,  R.anim.push_right_out);
            }
        });

    }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in.
    private static String escapeSql(String value) {
        // Example: a'b becomes a''b, so the quote stays inside the literal.
        return value == null ? null : value.replace("'", "''");
    }

    private  String getSql() {
        StringBuilder  sb = new StringBuilder();
        // SQL Server style 120 formats recheckTime as year-month-day hours:minutes:seconds, and
        // char(16) cuts it after the minutes; it is returned as recheckTime1 ahead of all the
        // table's columns.
        sb.append(" select   convert(char(16) ,recheckTime , 120) as recheckTime1 , *  from wkkHz   where  id ='").append(escapeSql(id)).append("'");
        return sb.toString();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            onBackPressed();
            overridePendingTransition(R.anim.push_right_in,  R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

        @Override
        protected List<HashMap<String, String>> doInBackground(String... params) {
            // params[0] is the select string built by getSql.
            return WsGetYinHuanXinXi.getYinHuan(params[0], url);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The tip is cancelled in both branches of onPostExecute.
            tip.tips("正在加载，请稍后.........");
        }
        @Override
        protected void onPostExecute(List<HashMap<String, String>>  result) {
            super.onPostExecute(result);
            list = result;
            // A null result and an empty list both end in the same warning; a missing key gives
            // null, which setText shows as empty text.
            if(list != null && list.size() > 0){
                tip.cancle();
                System.out.println("wwwwwwww" + String.valueOf(list));
                jcbw1 = list.get(0).get("jcbw");
                jcsj1 = list.get(0).get("jcsj");
                jcry1 = list.get(0).get("jcry");
                yhdl1 = list.get(0).get("yhdl");
                yhzl1 = list.get(0).get("yhzl");
                czwt1 = list.get(0).get("czwt");
                sfczyh1 = list.get(0).get("sfczyh");
                yhjb1 = list.get(0).get("yhjb");
                // The planned-completion view reads the "zgwcsj" key, as on the entry screen.
                jhzgwcsj1 = list.get(0).get("zgwcsj");

                zgzrbm1 = list.get(0).get("zgzrbm");
                zgzrr1 = list.get(0).get("zgzrr");
                // The funds view reads the "zgzj" key, not a key matching its field name.
                zgtrzj1 = list.get(0).get("zgzj");
                zgcsfa1 = list.get(0).get("zgcsfa");


                // Recheck time, person and acceptance come from the same first row as the
                // inspection data.
                fcsj1 = list.get(0).get("fcsj");
                fcry1 = list.get(0).get("fcry");
                fcysqk1 =list.get(0).get("fcysqk");

                jcbw.setText(jcbw1);
                jcsj.setText(jcsj1);
                jcry.setText(jcry1);
                yhdl.setText(yhdl1);
                yhzl.setText(yhzl1);
                czwt.setText(czwt1);
                sfczyh.setText(sfczyh1);
                yhjb.setText(yhjb1);
                jhzgwcsj.setText(jhzgwcsj1);
                zgzrbm.setText(zgzrbm1);
                zgzrr.setText(zgzrr1);
                zgtrzj.setText(zgtrzj1);
                zgcsfa.setText(zgcsfa1);
                fcsj.setText(fcsj1);
                fcry.setText(fcry1);
                fcysqk.setText(fcysqk1);
            }
            else{
                tip.cancle();
                IsEmptyTool.warnMessage(YinHuanZiChaInFoActivity.this, "无数据或网络异常！");
            }
        }
    }

}
