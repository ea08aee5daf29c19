/*
 * Searches depth first for the first TextView whose text equals the given string exactly. It
 * returns the nearest ancestor with a click listener, or the text view itself if none has one, so
 * performClick reaches the handler; it returns null when nothing matches.
 */
package com.veltavio.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the view a user would tap by its text. */
public class TestViews {

	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return clickableParent(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View clickableParent(View view) {
		View v = view;
		while (v != null && !v.hasOnClickListeners()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v == null ? view : v;
	}
}
