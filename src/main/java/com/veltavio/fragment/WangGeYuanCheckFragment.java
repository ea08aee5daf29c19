package com.veltavio.fragment;

import android.support.v4.app.Fragment;

public class WangGeYuanCheckFragment extends Fragment {
}
