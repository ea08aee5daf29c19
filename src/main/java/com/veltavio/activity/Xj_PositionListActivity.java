package com.veltavio.activity;

import android.app.Activity;

public class Xj_PositionListActivity extends Activity {
}
