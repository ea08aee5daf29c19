package com.veltavio.activity;

import android.app.Activity;

public class YinHuanZiChaActivity extends Activity {
}
