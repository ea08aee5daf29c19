package com.veltavio.activity;

import android.app.Activity;

public class ScFlfgListActivity extends Activity {
}
