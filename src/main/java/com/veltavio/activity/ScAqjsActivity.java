package com.veltavio.activity;

import android.app.Activity;

public class ScAqjsActivity extends Activity {
}
