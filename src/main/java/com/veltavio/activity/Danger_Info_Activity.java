package com.veltavio.activity;

import android.app.Activity;

public class Danger_Info_Activity extends Activity {
}
