/*
 * Shows the check records tied to one enforcement plan and sends a tapped record to one of two
 * follow-up screens. The records come from a web service, a page at a time, as rows of column-name
 * maps. onCreate builds the views and reads the stored login fields and the plan id from the
 * launching Intent. It then fills a town spinner and wires the listeners. Every list query is
 * built by GetSql from shared state: the plan id, the optional filters dwmc and xzCode, and the
 * row window rowStart..rowEnd. A query press resets the window and replaces the list through
 * MyTask2, while loading more moves the window on by ten and appends.
 */
package com.veltavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltavio.adapter.Enforce_Plan_Check_Adapter;
import com.veltavio.nfc.R;
import com.veltavio.tools.IsEmptyTool;
import com.veltavio.tools.OnRefreshListener;
import com.veltavio.tools.RefreshListView;
import com.veltavio.ws.WsGetSsxzInfo;
import com.veltavio.ws.WsGetYiBanProblem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 执法计划 检查单位列表
 */
public class Enforce_Plan_Check_Acitivity extends Activity {

    /**
     * Custom list that raises both pull-down refresh and pull-up load-more callbacks and shows the
     * records through adapter.
     */
    private RefreshListView listView;

    private ImageButton back, add;
    private String url;
    private String sql;
    private SharedPreferences sp;
    private String name;
    private String mima;
    /**
     * Inclusive 1-based window over the query's ROW_NUMBER ordering; rowStart and rowEnd always
     * move together in steps of ten.
     */
    private int rowStart = 1;
    private int rowEnd = 10;
    /**
     * Rows shown by adapter, each keyed by column name such as id, RECT_RESUNIT_CODE and
     * RECT_RESUNIT_NAME; MyTask2 replaces it and load-more appends to it.
     */
    private List<HashMap<String, String>> list;
    private Enforce_Plan_Check_Adapter adapter;
    /**
     * Holds the one-row HID_STATUS lookup for the last tapped record.
     */
    private List<HashMap<String, String>> list3;
    private String plan_name;
    /**
     * Plan id from the Intent; GetSql matches it against hid_other_id and it is passed on as
     * plan_id.
     */
    private String id;

    /**
     * Name filter, copied from the text field only when the query button is pressed, so it stays
     * null until then and no name filter is applied.
     */
    private String dwmc;
    private ArrayAdapter<String> adapter4;
    private Spinner sp4;
    /**
     * Town rows from WsGetSsxzInfo, each with ssxz for display and ssxzCode for filtering; spinner
     * positions index into it.
     */
    private List<HashMap<String, String>> list4;
    /**
     * Town filter read by GetSql; an empty string means no town condition.
     */
    private String xzCode;
    private Button ChaXun;
    private EditText danweimingchen;
    private String userid;
    /**
     * Its length, 6 or 8, decides whether the spinner is filled and whether it has a leading
     * all-towns entry.
     */
    private String areaid;
    private TextView wushuju;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Thread policy only logs disk and network access on the main thread; the VM policy below
        // kills the process on a leaked SQLite object.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());

        setContentView(R.layout.activity_enforce_plan_check);
        // setView must run first: initSpinner and addListener use the views, url and areaid it
        // assigns.
        setView();
        initSpinner();
        addListener();
    }

    private void setView() {
        back = (ImageButton) findViewById(R.id.left_btn);
        add = (ImageButton) findViewById(R.id.right_btn);
        listView = (RefreshListView) findViewById(R.id.enforce_com_list);
        sp4 = (Spinner) findViewById(R.id.sp_szxz);
        danweimingchen = (EditText) findViewById(R.id.et_danweimingchen);
        ChaXun = (Button) findViewById(R.id.btnQuery);

        sp = getSharedPreferences("EnforceUser", Context.MODE_PRIVATE);
        name = sp.getString("EnforceUserName", null);//用户名
        mima = sp.getString("EnforcePwd", null);//密码
        userid = sp.getString("userid", null);
        areaid = sp.getString("AreaID", null);


        url = getString(R.string.zjgurl);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        plan_name = intent.getStringExtra("plan_name");
        sql = GetSql();
        list = new ArrayList<HashMap<String, String>>();
        // The task starts before adapter is created, but its onPostExecute runs on the main thread
        // only after onCreate returns, so adapter is already set when it is used.
        new MyTask2().execute(sql);
        adapter = new Enforce_Plan_Check_Adapter(this, list);
        listView.setAdapter(adapter);
    }

    private void addListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapped positions are shifted by one before indexing list, so position 1 reads
                // list index 0; single quotes in the id are doubled before the value is placed in
                // the literal.
                final String sql = "select   HID_STATUS  from   hid_compre_check   where  id  ='"
                        + String.valueOf(list.get(position - 1).get("id")).replace("'", "''") + "'";
                new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

                    @Override
                    protected List<HashMap<String, String>> doInBackground(Void... params) {
                        return WsGetYiBanProblem.getYiBanProblem(sql, url);
                    }

                    @Override
                    protected void onPostExecute(List<HashMap<String, String>> result) {
                        list3 = result;
                        // A null or empty reply shows a warning and opens nothing.
                        if (list3 == null || list3.size() < 1) {
                            IsEmptyTool.warnMessage(Enforce_Plan_Check_Acitivity.this, "无数据或网络异常！");
                        } else if (list3.get(0).get("HID_STATUS") != null
                                && list3.get(0).get("HID_STATUS").equals("处理完毕")) {
                            // Records whose HID_STATUS equals the finished-status text open the
                            // detail screen; every other status, including null, opens the
                            // continue-check screen with the same four extras.
                            Intent intent = new Intent(
                                    Enforce_Plan_Check_Acitivity.this,
                                    Enforce_Plan_Check_Info_Activity.class);
                            intent.putExtra("dwdm", list.get(position - 1).get(
                                    "RECT_RESUNIT_CODE"));
                            intent.putExtra("dwmc", list.get(position - 1).get(
                                    "RECT_RESUNIT_NAME"));
                            intent.putExtra("plan_id", id);
                            intent.putExtra("id", list.get(position - 1).get("id"));
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else {
                            Intent intent = new Intent(
                                    Enforce_Plan_Check_Acitivity.this,
                                    Enforce_Plan_Continue_Check_Activity.class);
                            intent.putExtra("dwdm", list.get(position - 1).get(
                                    "RECT_RESUNIT_CODE"));
                            intent.putExtra("dwmc", list.get(position - 1).get(
                                    "RECT_RESUNIT_NAME"));
                            intent.putExtra("plan_id", id);
                            intent.putExtra("id", list.get(position - 1).get("id"));
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }
                    }
                }.execute();
            }
        });

        listView.setOnRefreshListener(new OnRefreshListener() {

            // 下拉刷新
            @Override
            public void onRefresh() {

                // Pull-down refresh issues no query: it waits about two seconds off the main
                // thread, then redraws the current list and ends the refresh animation.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        SystemClock.sleep(2000);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        adapter.notifyDataSetChanged();
                        listView.onRefreshFinish();
                    }

                }.execute();
            }

            // 上拉加载更多
            @Override
            public void onLoadMoring() {

                // Moves the window one page on before building the query, e.g. rows 1–10 become
                // 11–20; GetSql also picks up the current dwmc and xzCode.
                rowStart = rowStart + 10;
                rowEnd = rowEnd + 10;
                final String sq = GetSql();
                new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

                    @Override
                    protected List<HashMap<String, String>> doInBackground(Void... params) {
                        SystemClock.sleep(2000);
                        List<HashMap<String, String>> list2 = WsGetYiBanProblem.getYiBanProblem(sq, url);
                        return list2;
                    }

                    @Override
                    protected void onPostExecute(List<HashMap<String, String>> list2) {
                        if (list2 != null && list2.size() > 0) {
                            int s = list2.size();
                            for (int i = 0; i < s; i++) {
                                list.add(list2.get(i));
                            }
                        } else {
                            // An empty or failed page undoes the shift, so the next load-more asks
                            // for the same rows again, e.g. back to 1–10.
                            rowStart = rowStart - 10;
                            rowEnd = rowEnd - 10;
                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshFinish();
                    }

                }.execute();
            }

        });
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        Enforce_Plan_Check_Acitivity.this,
                        SelectQiYeActivity.class);
                // The company picker receives the plan id and name so it can attach a chosen
                // company to this plan.
                intent.putExtra("plan_id", id);
                intent.putExtra("plan_name", plan_name);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        ChaXun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets paging to the first page because the new result replaces the list rather
                // than being appended.
                rowStart = 1;
                rowEnd = 10;
                dwmc = danweimingchen.getText().toString();
                new MyTask2().execute(GetSql());
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });

    }

    private String GetSql() {
        StringBuilder sb = new StringBuilder();
        // Inner query numbers matching records by id descending and joins each to its unit row on
        // the unit code; the outer query keeps only the requested numbers.
        sb.append("  select   * from  (  select    ROW_NUMBER() OVER (order by  id  desc ) as number , a.id, a.hid_other_id,a.RECT_RESUNIT_CODE, a.RECT_RESUNIT_NAME ,convert(varchar(100),a.INVEST_DATE,23) as INVEST_DATE ,a.HID_STATUS ,b.注册地址所在街道牌号 from  hid_compre_check as a,单位概况 as b where  a.RECT_RESUNIT_CODE = b.单位代码  and   hid_other_id='");
        sb.append(String.valueOf(id).replace("'", "''") + "'");

        // The name condition is a LIKE on both sides, so any unit name containing dwmc matches; an
        // empty field adds no condition.
        if (dwmc != null&&!dwmc.equals("")) {
            sb.append("and  a.RECT_RESUNIT_NAME  like '%");
            // 单引号转义，防止拼接的SQL被篡改
            sb.append(dwmc.replace("'", "''"));
            sb.append("%'");
        }
        if (xzCode != null&&!xzCode.equals("")) {
            sb.append("  and  b.注册地址所在街道牌号='");
            sb.append(xzCode.replace("'", "''"));
            sb.append("'");
        }
        // BETWEEN is inclusive, so rows 1 and 10 give ten records at most.
        sb.append(")t  where  number between ");
        sb.append(rowStart);
        sb.append(" and ");
        sb.append(rowEnd);

        String sql2 = sb.toString();
        System.out.println("jikljikl" + sql2);
        return sql2;

    }

    private void initSpinner() {
        sp4.setPrompt("所在乡镇");
        new AsyncTask<Void, Void, List<HashMap<String, String>>>() {

            @Override
            protected List<HashMap<String, String>> doInBackground(Void... params) {
                // Only 6- or 8-character area ids fetch towns; for any other length the task
                // returns null and the spinner is left unchanged.
                if (areaid.length() == 6 || areaid.length() == 8) {
                    return WsGetSsxzInfo.getSsxzInfo(areaid, url);
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<HashMap<String, String>> result) {
                if (areaid.length() == 6) {
                    list4 = result;
                    if (list4 == null || list4.size() <= 0) {
                        return;
                    }
                    // One extra slot holds the all-towns entry at index 0, e.g. three towns give
                    // four entries with towns at 1–3.
                    String[] xz = new String[list4.size() + 1];
                    xz[0] = "全部乡镇";
                    for (int i = 0; i < list4.size(); i++) {
                        xz[i + 1] = list4.get(i).get("ssxz").trim();
                    }
                    adapter4 = new ArrayAdapter<String>(Enforce_Plan_Check_Acitivity.this, R.layout.simple_spinner_item, xz);
                    adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp4.setAdapter(adapter4);
                    sp4.setOnItemSelectedListener(new SpinnerSelectedListener());
                    sp4.setVisibility(View.VISIBLE);
                } else if (areaid.length() == 8) {
                    list4 = result;
                    if (list4 == null || list4.size() <= 0) {
                        return;
                    }
                    // No all-towns entry here, so spinner positions equal list4 indexes and some
                    // town is always selected.
                    String[] xz = new String[list4.size()];
                    for (int i = 0; i < list4.size(); i++) {
                        xz[i] = list4.get(i).get("ssxz").trim();
                    }
                    adapter4 = new ArrayAdapter<String>(Enforce_Plan_Check_Acitivity.this, R.layout.simple_spinner_item, xz);
                    adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp4.setAdapter(adapter4);
                    sp4.setOnItemSelectedListener(new SpinnerSelectedListener());
                    sp4.setVisibility(View.VISIBLE);
                }

                // 其他长度的区域编码没有乡镇数据
                if (adapter4 == null) {
                    return;
                }
                // Reached whenever adapter4 was built, in this call or an earlier one, and applies
                // it and a new listener to sp4 again.
                adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp4.setAdapter(adapter4);
                sp4.setOnItemSelectedListener(new SpinnerSelectedListener());
                sp4.setVisibility(View.VISIBLE);
            }
        }.execute();
    }


    /**
     * Runs one list query on a background thread and replaces list with the result, which may be
     * null; on a null or empty result the adapter still gets it and a warning is shown.
     */
    class MyTask2 extends AsyncTask<String, Double, List<HashMap<String, String>>> {

        @Override
        protected void onPostExecute(List<HashMap<String, String>> result) {
            super.onPostExecute(result);
            list = result;
            if (list != null && list.size() > 0) {
                adapter.changeData(list);
                adapter.notifyDataSetChanged();
            } else {
                adapter.changeData(list);
                adapter.notifyDataSetChanged();
                IsEmptyTool.warnMessage(Enforce_Plan_Check_Acitivity.this, "无数据或网络异常！");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(String... params) {
            return WsGetYiBanProblem.getYiBanProblem(params[0], url);
        }

    }

    /**
     * Only updates xzCode; the new town filter takes effect on the next query press or load-more.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent == sp4) {
                if (areaid.length() == 6) {
                    // Position 0 is the all-towns entry, so later positions read list4 at position
                    // minus one and position 0 clears the filter.
                    if (position > 0) {
                        xzCode = list4.get(position - 1).get("ssxzCode");
                    } else
                        xzCode = "";
                } else if (areaid.length() == 8) {
                    xzCode = list4.get(position).get("ssxzCode");
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    // 手机返回键操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key press leaves with the right-slide transition, the same as the back button, and
        // the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 表示按返回键
            onBackPressed();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
