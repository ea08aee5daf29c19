/*
 * Gallery that reports the selected position modulo 4 to its MainFragment, so position 9 lights
 * dot 1. Touch down clears timeTaks.timeCondition and touch up clears timeFlag, both on the
 * fragment. Nothing happens until setImageActivity has been called.
 */
package com.veltavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.veltavio.fragment.MainFragment;

/**
 * 首页自动滚动的广告图，圆点跟随当前图片，手指按住时暂停滚动
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends Gallery {

	private MainFragment imageActivity;

	public GuideGallery(Context context) {
		this(context, null);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (imageActivity != null) {
					imageActivity.changePointView(position % 4);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setImageActivity(MainFragment imageActivity) {
		this.imageActivity = imageActivity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imageActivity != null && imageActivity.timeTaks != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				imageActivity.timeTaks.timeCondition = false;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				imageActivity.timeFlag = false;
			}
		}
		return super.onTouchEvent(event);
	}
}
