/*
 * Shows one inspection record, passed in by id and unit name through the launching Intent, and
 * lets the user add a problem found during a routine law-enforcement check. Radio groups set
 * shared string flags and show or hide form sections, and a date picker fills the deadline field.
 * Saving checks the text fields in order, builds an UPDATE of the parent check row plus an INSERT
 * of a problem row, and sends both through Ws_Data_Save in the background. The list below pages
 * through saved problems ten rows at a time via WsGetEnforceProblem, with index as the page
 * counter that getSql, load-more and save all share.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavio.adapter.Enforce_check_adapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.CheckNet;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.ws.WsGetEnforceProblem;
import com.veltavio.ws.Ws_Data_Save;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 日常执法检查
 *
 */
public class Enforce_Check_Activity extends Activity {
    private TextView common_title;
    private ImageButton left_btn;
    private TextView tv_dwmc;
    private EditText et_check_info;// 检查情况介绍
    private EditText et_check_problem;// 存在问题
    private EditText et_zgcs;//整改措施
    private EditText et_zgqx;//整改期限
    private RadioGroup rg_yhlb, rg_sfwf, rg_sfxd, rg_sfclwb;
    private RadioButton rb_yhlb_ybyh, rb_yhlb_zdyh, rb_sfwf_yes, rb_sfwf_no, rb_sfxd_yes, rb_sfxd_no, rb_sfclwb_yes, rb_sfclwb_no;
    private Button btn_date_picker;
    private LinearLayout ll_check1, ll_check2, ll_check3;
    private Button save;
    /**
     * Hazard level written into problem_level; it holds one of the two fixed strings set by the
     * rg_yhlb listener, and this default is saved if that group is never changed.
     */
    private String yhlb = "一般隐患";
    /**
     * "1"/"0" flag saved as islaw; it changes only through the rg_sfwf listener.
     */
    private String is_wf = "1";
    private String is_xd = "1";
    /**
     * "1"/"0" flag saved as HID_STATUS. Choosing yes in rg_sfwf or rg_sfxd resets it to "0", and
     * only rg_sfclwb can set it to "1".
     */
    private String is_end = "0";
    /**
     * Filled from the EditTexts on each save click, trimmed only for the emptiness check, and sent
     * untrimmed.
     */
    private String check_info, check_problem, zgcs, zgqx;
    /**
     * Backing list for the adapter; MyTask2 replaces the reference with each fetched page, and
     * load-more appends to whatever list it then holds.
     */
    private List<HashMap<String, String>> list;
    private RefreshListView listview;
    private Enforce_check_adapter adapter;
    /**
     * Both come from the launching Intent; id is the hid_compre_check row that every query and
     * insert is tied to.
     */
    private String dwmc, id;
    private String sfwf, sfxd, sfclwb;
    /**
     * Service address read from string resources and passed to every web-service call.
     */
    private String url;
    /**
     * Zero-based page number used by getSql; page n covers rows n*VIEW_COUNT+1 to
     * n*VIEW_COUNT+VIEW_COUNT.
     */
    private int index = 0;
    private int VIEW_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enforce_check);
        // Logs disk and network access on the main thread; the VM policy also ends the process
        // when a leaked SQLite object is detected.
        StrictMode
                .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads().detectDiskWrites().detectNetwork()
                        .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        // Order matters: setView must bind the views and read url and id before addListener and
        // addListView use them.
        setView();
        addListener();
        addListView();
    }

    private void setView() {
        common_title = (TextView) findViewById(R.id.common_title);
        left_btn = (ImageButton) findViewById(R.id.left_btn);
        common_title.setText("日常执法检查");
        tv_dwmc = (TextView) findViewById(R.id.tv_name);
        et_check_info = (EditText) findViewById(R.id.jcqkjs);
        et_check_problem = (EditText) findViewById(R.id.ed_enforce_people);
        et_zgcs = (EditText) findViewById(R.id.zgcs);
        et_zgqx = (EditText) findViewById(R.id.zgqx);
        // The deadline field cannot be typed into; only the date picker writes to it.
        et_zgqx.setEnabled(false);

        rg_yhlb = (RadioGroup) findViewById(R.id.rg_yhlb);
        rg_sfwf = (RadioGroup) findViewById(R.id.rg_aa);
        rg_sfxd = (RadioGroup) findViewById(R.id.rg_bb);
        rg_sfclwb = (RadioGroup) findViewById(R.id.rg_cc);
        rb_yhlb_ybyh = (RadioButton) findViewById(R.id.rb_ybyh);
        rb_yhlb_zdyh = (RadioButton) findViewById(R.id.rb_zdyh);
        rb_sfwf_yes = (RadioButton) findViewById(R.id.rd_aa_yes);
        rb_sfwf_no = (RadioButton) findViewById(R.id.rd_aa_no);

        rb_sfxd_yes = (RadioButton) findViewById(R.id.rd_bb_yes);
        rb_sfxd_no = (RadioButton) findViewById(R.id.rd_bb_no);
        rb_sfclwb_yes = (RadioButton) findViewById(R.id.rd_cc_yes);
        rb_sfclwb_no = (RadioButton) findViewById(R.id.rd_cc_no);

        ll_check1 = (LinearLayout) findViewById(R.id.ll_check1);
        ll_check2 = (LinearLayout) findViewById(R.id.ll_check2);
        ll_check3 = (LinearLayout) findViewById(R.id.ll_check3);


        save = (Button) findViewById(R.id.btn_baseinfo_save);
        btn_date_picker = (Button) findViewById(R.id.btn_date_picker);

        listview = (RefreshListView) findViewById(R.id.listview_zhifajiacha);
        url = getString(R.string.zjgurl);
        Intent intent = getIntent();
        dwmc = intent.getStringExtra("dwmc");
        id = intent.getStringExtra("id");
        tv_dwmc.setText(dwmc);
    }

    /**
     * 列表显示问题
     */
    private void addListView() {
        list = new ArrayList<HashMap<String, String>>();
        // The first page is fetched asynchronously, so the adapter starts on the empty list, and
        // MyTask2 later hands it the result through changeData.
        new MyTask2().execute(getSql());
        adapter = new Enforce_check_adapter(this, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Enforce_Check_Activity.this, Enforce_check_problem_info_Activity.class);
                // View positions are treated as one higher than list indices, so the clicked row's
                // id is read from position - 1.
                intent.putExtra("id", list.get(position - 1).get("id"));
                intent.putExtra("dwmc", dwmc);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        listview.setOnRefreshListener(new com.veltavio.tools.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh waits two seconds and then only redraws the current list; it
                // fetches nothing new.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        SystemClock.sleep(2000);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        adapter.notifyDataSetChanged();
                        listview.onRefreshFinish();
                    }

                }.execute();
            }

            @Override
            public void onLoadMoring() {
                new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

                    @Override
                    protected List<HashMap<String, String>> doInBackground(Void... params) {

                        SystemClock.sleep(2000);
                        // Advances to the next page before getSql reads index, so with index 1 the
                        // query asks for rows 11 to 20.
                        index++;
                        String sql = getSql();
                        return WsGetEnforceProblem.getEnforce(sql, url);
                    }

                    @Override
                    protected void onPostExecute(List<HashMap<String, String>> list03) {
                        // Each row of the returned page is appended to the current list, so
                        // earlier pages stay on screen.
                        int num = list03.size();
                        for (int i = 0; i < num; i++) {
                            list.add(list03.get(i));
                        }
                        // 这一页没有取到，下次上拉重新取这一页
                        if (num == 0) {
                            index--;
                        }
                        adapter.notifyDataSetChanged();
                        listview.onRefreshFinish();
                    }

                }.execute();
            }
        });
    }

    /**
     * Builds a paged query over hid_compre_check_problem for the current id, numbering rows by id
     * descending so the newest come first. With index 0 and VIEW_COUNT 10 it selects rows 1 to 10.
     */
    private String getSql() {
        StringBuilder sb = new StringBuilder();
        sb.append(" select" +
                        "*from( " +
                        " select  ROW_NUMBER() OVER (order by id  DESC) as number, id,hid_compre_check_id,hid_check_problem " +
                        "  from  " +
                        " hid_compre_check_problem  " +
                        " where  " +
                        " hid_compre_check_id  = '").append(escapeSql(id)).append("'").
                append(")b  ").append("  where  " +
                        " number  " +
                        " between ").append((index * VIEW_COUNT) + 1).append("  and  ");
        sb.append((index * VIEW_COUNT) + VIEW_COUNT);
        return sb.toString();
    }

    // 转义单引号，防止用户输入破坏 SQL 语句
    private static String escapeSql(String value) {
        // Null is returned as is, and StringBuilder.append then writes the text null into the
        // statement.
        if (value == null) {
            return null;
        }
        // Each single quote is doubled, so O'Brien becomes O''Brien and stays inside the quoted
        // SQL literal.
        return value.replace("'", "''");
    }

    private void addListener() {
        rg_yhlb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id picks one of two fixed strings, which are later appended to the
                // INSERT without escaping.
                switch (checkedId) {
                    case R.id.rb_ybyh:
                        yhlb = "一般隐患";
                        break;
                    case R.id.rb_zdyh:
                        yhlb = "重大隐患";
                        break;
                }
            }
        });

        rg_sfwf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The conclusion section ll_check3 is visible only when both the sfwf and sfxd
                // groups are on no; a yes in either hides it and resets is_end to "0".
                switch (checkedId) {
                    case R.id.rd_aa_yes:
                        is_wf = "1";
                        is_end = "0";
                        ll_check3.setVisibility(View.GONE);
                        break;
                    case R.id.rd_aa_no:
                        // The other group's current button decides visibility; if neither button
                        // there is checked, ll_check3 keeps its current state.
                        if (rb_sfxd_yes.isChecked()) {
                            ll_check3.setVisibility(View.GONE);
                        } else if (rb_sfxd_no.isChecked()) {
                            ll_check3.setVisibility(View.VISIBLE);
                        }
                        is_wf = "0";
                        break;
                }
            }
        });
        rg_sfxd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mirrors the sfwf listener with the two groups swapped, so both paths keep the
                // same visibility rule for ll_check3.
                switch (checkedId) {
                    case R.id.rd_bb_yes:
                        is_xd = "1";
                        is_end = "0";
                        ll_check3.setVisibility(View.GONE);
                        break;
                    case R.id.rd_bb_no:
                        if (rb_sfwf_yes.isChecked()) {
                            ll_check3.setVisibility(View.GONE);
                        } else if (rb_sfwf_no.isChecked()) {
                            ll_check3.setVisibility(View.VISIBLE);
                        }
                        is_xd = "0";
                        break;
                }
            }
        });

        rg_sfclwb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Yes marks the check as finished (is_end "1") and hides ll_check1 and ll_check2;
                // no shows them again.
                switch (checkedId) {
                    case R.id.rd_cc_yes:
                        is_end = "1";
                        ll_check1.setVisibility(View.GONE);
                        ll_check2.setVisibility(View.GONE);
                        break;
                    case R.id.rd_cc_no:
                        is_end = "0";
                        ll_check1.setVisibility(View.VISIBLE);
                        ll_check2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        btn_date_picker.setOnClickListener(new View.OnClickListener() {
            // Held on the listener so the date callback can set the same Calendar that opened the
            // dialog.
            Calendar cal;

            public void onClick(View v) {
                cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so no
                // adjustment is needed.
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);

                DatePickerDialog dpd = new DatePickerDialog(Enforce_Check_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // monthOfYear is zero-based here too; picking 5 March 2024 sets
                                // cal to that date, and the formatter gives 2024-03-05.
                                cal.set(year, monthOfYear, dayOfMonth);

                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                                et_zgqx.setText(format.format(cal.getTime()));

                            }
                        }, year, month, day);
                dpd.show();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs first; with no connection, nothing is read or validated
                // and only a toast is shown.
                if (CheckNet.isConnect(Enforce_Check_Activity.this)) {
                    //检查信息
                    check_info = et_check_info.getText().toString();
                    check_problem = et_check_problem.getText().toString();;

                    zgcs = et_zgcs.getText().toString();
                    zgqx = et_zgqx.getText().toString();
                    // Fields are checked in screen order and only the first empty one gets an
                    // error, so the user fixes them one at a time.
                    if (TextUtils.isEmpty(check_info.trim())) {
                        et_check_info.setError("检查情况不能为空！");
                    } else if (TextUtils.isEmpty(check_problem.trim())) {
                        et_check_problem.setError("存在的问题不能为空！");
                    } else if (TextUtils.isEmpty(zgcs.trim())) {
                        et_zgcs.setError("整改措施不能为空！");
                    } else if (TextUtils.isEmpty(zgqx.trim())) {
                        et_zgqx.setError("整改期限不能为空！");
                    } else {
                        //更新主表
                        StringBuilder sb = new StringBuilder();
                        // Writes the radio flags and the check description onto the parent row
                        // identified by id.
                        sb.append("update" +
                                        "  hid_compre_check  set HID_STATUS = '").append(is_end).append("' " +
                                ", islaw = '").append(is_wf).append("'" +
                                "  , isreform = '").append(is_xd).append("', checkGk ='").
                                append(escapeSql(check_info)).append("'" +
                                "  where  " +
                                " id = '").append(escapeSql(id)).append("' ");
                        String sql01 = sb.toString();

                        //插入子表
                        StringBuilder sb2 = new StringBuilder();
                        // Adds the problem row with the deadline, the measures and the hazard
                        // level. Its fix status is always set to a fixed literal.
                        sb2.append("insert " +
                                        "  into " +
                                        " hid_compre_check_problem " +
                                        " ( hid_compre_check_id, " +
                                        "hid_check_problem, " +
                                        " problem_fix_date, " +
                                        "fix_status, fix_advice, problem_level) values ( '").append(escapeSql(id)).append("'" +
                                " , '").append(escapeSql(check_problem)).append("' , '").append(escapeSql(zgqx)).
                                append("' ,'").append("未整改").append("' , '").append(escapeSql(zgcs)).
                                append("' , '").append(yhlb).append("') ");
                        String sql02 = sb2.toString();
                        // Both statements travel as one string in a single call to
                        // Ws_Data_Save.getNumber.
                        String sql = sql01 + sql02;
                        new AsyncTask<String, Void, String>() {
                            @Override
                            protected String doInBackground(String... params) {
                                return Ws_Data_Save.getNumber(params[0], url);
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                // Only an all-digit reply counts as a number; "2" gives 2 and
                                // success, while "" or any text becomes 0 and is reported as
                                // failure.
                                int num = result.matches("\\d+") ? Integer.parseInt(result) : 0;
                                if (num < 1) {
                                    IsEmptyTool.warnMessage(Enforce_Check_Activity.this, "保存失败！");
                                } else {
                                    IsEmptyTool.warnMessage(Enforce_Check_Activity.this, "保存成功!");
                                    // After a successful save, paging restarts at the first page,
                                    // and MyTask2 replaces the list so the new problem appears at
                                    // the top.
                                    index = 0;
                                    new MyTask2().execute(getSql());
                                }
                            }
                        }.execute(sql);
                    }
                } else {
                    Toast.makeText(Enforce_Check_Activity.this, "无网络连接", Toast.LENGTH_SHORT).show();

                }

            }
        });

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the key-down of Back, adds the slide-out animation, and still passes the
        // event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads one page for the SQL passed as params[0] and replaces the whole list with it;
     * addListView and a successful save use it, while load-more appends instead.
     */
    class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {
        @Override
        protected void onPostExecute(List<HashMap<String, String>> result) {
            super.onPostExecute(result);
            list = result;
            // Empty and null results still reach the adapter, so a failed or empty fetch clears
            // the list on screen before the warning is shown.
            if (list == null || list.size() <= 0) {
                adapter.changeData(list);
                adapter.notifyDataSetChanged();
                IsEmptyTool.warnMessage(Enforce_Check_Activity.this, "无数据或网络异常！");
            } else {
                adapter.changeData(list);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(String... params) {
            return WsGetEnforceProblem.getEnforce(params[0], url);
        }

    }

}
