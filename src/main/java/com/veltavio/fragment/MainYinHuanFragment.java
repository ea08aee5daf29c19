package com.veltavio.fragment;

import android.support.v4.app.Fragment;

public class MainYinHuanFragment extends Fragment {
}
