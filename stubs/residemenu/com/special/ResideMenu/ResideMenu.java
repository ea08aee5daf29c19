/*
 * Stand-in for the app's modified copy of the ResideMenu side-menu library (no registry serves it):
 * a plain side panel laid over the activity, with the header and items that the app adds. It wraps the
 * activity's content and hands every touch on to it; a swipe to the right, or openMenu, shows the panel.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltavio.nfc.R;

public class ResideMenu extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;
	private static final int SWIPE_DISTANCE = 100;

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	private View panel;
	private ImageView ivBackground;
	private LinearLayout layoutLeftMenu;
	private LinearLayout layoutRightMenu;
	private OnMenuListener menuListener;
	private boolean leftDisabled;
	private boolean rightDisabled;
	private boolean opened;
	private float downX;

	public ResideMenu(Context context) {
		super(context);
		panel = View.inflate(context, R.layout.residemenu, null);
		ivBackground = (ImageView) panel.findViewById(R.id.iv_background);
		layoutLeftMenu = (LinearLayout) panel.findViewById(R.id.layout_left_menu);
		layoutRightMenu = (LinearLayout) panel.findViewById(R.id.layout_right_menu);
		panel.setVisibility(View.GONE);
		panel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
	}

	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeViewAt(0);
		addView(content);
		addView(panel);
		decor.addView(this, 0);
	}

	public void setBackground(int imageResource) {
		ivBackground.setImageResource(imageResource);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * Ignored in this stub, so the panel is laid over the content unchanged; ResideMenu shrinks
	 * the activity's view to this scale as the menu opens.
	 */
	public void setScaleValue(float scaleValue) {
	}

	public void setDirectionDisable(int direction) {
		if (direction == DIRECTION_RIGHT) {
			rightDisabled = true;
		} else {
			leftDisabled = true;
		}
	}

	public void addMenuInfo(ResideMenuInfo info) {
		layoutLeftMenu.addView(info, 0);
	}

	public void addMenuItem(ResideMenuItem item, int direction) {
		(direction == DIRECTION_LEFT ? layoutLeftMenu : layoutRightMenu).addView(item);
	}

	public boolean isOpened() {
		return opened;
	}

	public void openMenu(int direction) {
		layoutLeftMenu.setVisibility(direction == DIRECTION_LEFT ? View.VISIBLE : View.GONE);
		layoutRightMenu.setVisibility(direction == DIRECTION_RIGHT ? View.VISIBLE : View.GONE);
		// The panel appears at once here, while ResideMenu animates the activity's view aside.
		panel.setVisibility(View.VISIBLE);
		opened = true;
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		panel.setVisibility(View.GONE);
		opened = false;
		if (menuListener != null) {
			menuListener.closeMenu();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !opened) {
			float dx = ev.getX() - downX;
			if (dx > SWIPE_DISTANCE && !leftDisabled) {
				openMenu(DIRECTION_LEFT);
			} else if (dx < -SWIPE_DISTANCE && !rightDisabled) {
				openMenu(DIRECTION_RIGHT);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
