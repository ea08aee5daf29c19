/*
 * ListView with a pull-down header and a load-more footer, each hidden by a negative top padding
 * equal to its measured height. Dragging while the list is at the top pulls the header in at half
 * the finger's travel and moves it through PULL_DOWN, RELEASE and REFRESHING. Lifting the finger
 * in RELEASE calls onRefresh. Reaching the last row on idle or fling shows the footer and calls
 * onLoadMoring. The listener must call onRefreshFinish to hide both and allow the next refresh or
 * load.
 */
package com.veltavio.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltavio.nfc.R;

/**
 * 下拉刷新、上拉加载更多的ListView：一个头部，一个尾部
 */
public class RefreshListView extends ListView implements OnScrollListener {

	private static final int PULL_DOWN = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	private View headerView;
	private View footerView;
	private ImageView ivArrow;
	private ProgressBar pbProgress;
	private TextView tvState;
	private TextView tvLastUpdateTime;
	private int headerHeight;
	private int footerHeight;
	/**
	 * -1 marks that no touch start is recorded. It is reset on every ACTION_UP, and a move then
	 * takes its own position as the start.
	 */
	private int downY = -1;
	private int headerState = PULL_DOWN;
	/**
	 * Stays set while a load-more runs, so later scroll events at the bottom do not call
	 * onLoadMoring again.
	 */
	private boolean loadingMore = false;
	private OnRefreshListener listener;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView();
		initFooterView();
		setOnScrollListener(this);
	}

	private void initHeaderView() {
		headerView = View.inflate(getContext(),
				R.layout.activity_listview_refresh_header, null);
		ivArrow = (ImageView) headerView
				.findViewById(R.id.iv_listview_header_down_arrow);
		pbProgress = (ProgressBar) headerView
				.findViewById(R.id.pb_listview_header_progress);
		tvState = (TextView) headerView
				.findViewById(R.id.tv_listview_header_state);
		tvLastUpdateTime = (TextView) headerView
				.findViewById(R.id.tv_listview_header_last_update_time);
		tvLastUpdateTime.setText("最后刷新时间：" + getLastUpdateTime());
		// measure(0, 0) passes unspecified specs, so the header reports its natural height before
		// layout. That height becomes its hidden offset.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		// The header is not selectable, yet it still takes position 0, which shifts the item
		// positions callers receive by one.
		addHeaderView(headerView, null, false);
	}

	private void initFooterView() {
		footerView = View.inflate(getContext(),
				R.layout.activity_listview_refresh_footer, null);
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY == -1) {
				downY = (int) ev.getY();
			}
			if (headerState == REFRESHING || getFirstVisiblePosition() != 0) {
				break;
			}
			// Halving makes the pull heavier. With a 60px header, a 100px drag gives diff 50 and
			// padding -10, still PULL_DOWN. From a 120px drag on, diff reaches 60 and the state is
			// RELEASE.
			int diff = ((int) ev.getY() - downY) / 2;
			if (diff > 0) {
				headerView.setPadding(0, diff - headerHeight, 0, 0);
				int state = diff >= headerHeight ? RELEASE : PULL_DOWN;
				if (state != headerState) {
					headerState = state;
					refreshHeaderView();
				}
				// Consuming the move keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			downY = -1;
			if (headerState == RELEASE) {
				headerState = REFRESHING;
				// Zero padding keeps the header fully shown until onRefreshFinish.
				headerView.setPadding(0, 0, 0, 0);
				refreshHeaderView();
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (headerState == PULL_DOWN) {
				headerView.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void refreshHeaderView() {
		switch (headerState) {
		case PULL_DOWN:
			ivArrow.setVisibility(View.VISIBLE);
			pbProgress.setVisibility(View.GONE);
			tvState.setText("下拉刷新");
			break;
		case RELEASE:
			ivArrow.setVisibility(View.VISIBLE);
			pbProgress.setVisibility(View.GONE);
			tvState.setText("松开刷新");
			break;
		case REFRESHING:
			ivArrow.setVisibility(View.GONE);
			pbProgress.setVisibility(View.VISIBLE);
			tvState.setText("正在刷新中...");
			break;
		}
	}

	/** 刷新或加载完成后恢复头部和尾部 */
	public void onRefreshFinish() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setPadding(0, -footerHeight, 0, 0);
		}
		// Only a running refresh resets the header and stamps a new update time. A load-more alone
		// leaves the header as it is.
		if (headerState == REFRESHING) {
			headerState = PULL_DOWN;
			headerView.setPadding(0, -headerHeight, 0, 0);
			refreshHeaderView();
			tvLastUpdateTime.setText("最后刷新时间：" + getLastUpdateTime());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& getLastVisiblePosition() == getCount() - 1 && !loadingMore) {
			loadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			// Scrolls to the end so the newly opened footer is visible.
			setSelection(getCount());
			if (listener != null) {
				listener.onLoadMoring();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	private String getLastUpdateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
