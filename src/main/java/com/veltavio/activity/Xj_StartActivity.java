package com.veltavio.activity;

import android.app.Activity;

public class Xj_StartActivity extends Activity {
}
