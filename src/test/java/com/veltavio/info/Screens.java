/*
 * Test helpers that build real activities with Robolectric and move between them as a user would.
 * Each entry point starts MainActivity and taps something, then follow starts whatever the tap
 * asked for. Every step ends with idle, which runs the main looper so that posted work and
 * background results land before the test reads the views.
 */
package com.veltavio.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;

import org.robolectric.Robolectric;

import com.veltavio.activity.MainActivity;
import com.veltavio.main.TestViews;
import com.veltavio.nfc.R;
import com.veltavio.tools.RefreshListView;

/** Reaches the information screens the way a user does: side menu or home tile, then taps. */
class Screens {

	static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Opens the side menu, taps the item with this title and returns the screen it starts. */
	static Activity menu(String title) {
		MainActivity main = main();
		main.findViewById(R.id.title_bar_left_menu).performClick();
		TestViews.withText(main.findViewById(R.id.layout_left_menu), title).performClick();
		return follow(main);
	}

	/** Taps a home tile and returns the screen it starts. */
	static Activity tile(int id) {
		MainActivity main = main();
		main.findViewById(id).performClick();
		return follow(main);
	}

	/** Starts the activity that the last tap on this screen asked for. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) {
		// Takes the intent recorded by the last tap. If nothing was started it is null, and the
		// next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T next = Robolectric.buildActivity(c, intent).setup().get();
			idle();
			return next;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the row at this list position (a RefreshListView's header is position 0). */
	static void tapRow(ListView list, int position) {
		// Laying out before and after setSelection makes the list build the row at that position.
		// The child index is the position minus the first visible position.
		layout(list);
		list.setSelection(position);
		layout(list);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	/** Scrolls to the bottom of the list and lets go, which loads the next page (added on the main thread). */
	static void scrollToEnd(RefreshListView list) {
		layout(list);
		// getCount() - 2 is the last data row before the trailing one. The idle scroll state
		// starts the page load, and the count must not change until idle runs the update on the
		// main thread.
		list.setSelection(list.getCount() - 2);
		layout(list);
		int shown = list.getAdapter().getCount();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("rows added while the page was fetched", shown, list.getAdapter().getCount());
		idle();
	}

	/** Picks the spinner entry with this text. */
	static void pick(Spinner spinner, String text) {
		// Compares each item's toString with the text and idles so the selection listener runs. It
		// throws if no item matches.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (text.equals(spinner.getItemAtPosition(i).toString())) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	/**
	 * Measures and lays out at a fixed 480 by 800 so that rows are built and can be read.
	 */
	static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
