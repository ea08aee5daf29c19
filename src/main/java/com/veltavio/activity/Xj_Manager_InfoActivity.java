package com.veltavio.activity;

import android.app.Activity;

public class Xj_Manager_InfoActivity extends Activity {
}
