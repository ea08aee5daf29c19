package com.veltavio.activity;

import android.app.Activity;

public class LawQueryActivity extends Activity {
}
