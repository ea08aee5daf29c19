package com.veltavio.activity;

import android.app.Activity;

public class ScYingjiManageActivity extends Activity {
}
