/*
 * Checks that placeholder artwork can be seen. Colours are compared with standsOut, and the expert
 * group list is laid out so the name column can be compared with the indicator's right edge, read
 * by reflection.
 */
package com.veltavio.info;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import com.veltavio.AppTestBase;
import com.veltavio.nfc.R;

/** Placeholder art shows: the back button on the bar, also when pressed; group names clear of the arrow. */
public class ArtTest extends AppTestBase {

	/**
	 * Sums the absolute red, green and blue differences and needs more than 90. For example,
	 * 200,0,0 against 150,0,0 gives 50 and fails, while white against black gives 765.
	 */
	private static boolean standsOut(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b)) > 90;
	}

	@Test
	public void backButtonShowsOnTheBar() {
		Activity form = Screens.menu("危化品名录");
		int bar = ((ColorDrawable) form.findViewById(R.id.title_base).getBackground()).getColor();
		ImageButton back = (ImageButton) form.findViewById(R.id.left_btn);
		assertTrue(standsOut(bar, ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(24, 24)));
		back.setPressed(true);
		// While pressed, the button's current background is a GradientDrawable, and its colour
		// must also stand out from the bar.
		assertTrue(standsOut(bar, ((GradientDrawable) back.getBackground().getCurrent()).getColor().getDefaultColor()));
	}

	@Test
	public void expertGroupNamesClearTheArrow() {
		Activity yj = Screens.tile(R.id.yjgl);
		ExpandableListView list = (ExpandableListView) yj.findViewById(R.id.yj_expand);
		Screens.layout(list);
		View name = list.getChildAt(0).findViewById(R.id.txt_yizj);
		int arrowRight = ReflectionHelpers.getField(list, "mIndicatorRight");
		// A value above 0 shows the indicator was given bounds. The name's left edge plus its
		// padding must start at or past that edge.
		assertTrue(arrowRight > 0 && name.getLeft() + name.getPaddingLeft() >= arrowRight);
	}
}
