package com.veltavio.activity;

import android.app.Activity;

public class Xj_Check_Position_DetailInfoActivity extends Activity {
}
