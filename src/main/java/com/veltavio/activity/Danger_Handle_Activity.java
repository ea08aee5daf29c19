package com.veltavio.activity;

import android.app.Activity;

public class Danger_Handle_Activity extends Activity {
}
