/*
 * List with a pull-to-refresh header at position 0 and a load-more footer as the last row.
 * Releasing a downward pull past headerHeight calls onRefresh and holds the header open until
 * stopRefresh. The footer stays hidden until setPullLoadEnable(true); it calls onLoadMore on a tap
 * or when scrolling stops at the end. The refreshing and loading flags block repeat calls until
 * the caller stops them.
 */
package com.dranonia.huaan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、加载更多的列表：位置 0 是显示刷新时间的头，最后一项是加载更多的脚。
 * 下拉超过头的高度后松开开始刷新；滑到底或点击脚时加载更多。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Finger travel is divided by this value, e.g. a 90 px drag grows the header by 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;
	private final TextView headerText;
	private final TextView footerText;
	private final int headerHeight;
	private XListViewListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	private float lastY;
	private String refreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, e.g. 120 px at density 2; it is the release threshold and the base of
		// the footer padding.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		LinearLayout header = new LinearLayout(context);
		// Height 0 keeps the header hidden until the user pulls.
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, headerHeight / 4, 0, headerHeight / 4);
		footerText.setText("查看更多");
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		footerText.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		// Reapplies the current height only to redraw the text with the new time.
		setHeaderHeight(headerText.getLayoutParams().height);
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0 so an upward drag cannot give a negative height.
		headerText.getLayoutParams().height = Math.max(height, 0);
		headerText.setText((refreshing ? "正在刷新..." : height > headerHeight ? "松开刷新" : "下拉刷新")
				+ "\n最后更新：" + refreshTime);
		headerText.requestLayout();
	}

	private void startLoadMore() {
		// Ignored while loading is disabled, already running, or has no listener, so only one load
		// runs at a time.
		if (pullLoadEnabled && !loading && listener != null) {
			loading = true;
			footerText.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int visibleHeight = headerText.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Resizes only at the top of the list, once the header is open or the finger moves
			// down, so plain upward scrolls go to the list.
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (visibleHeight > 0 || deltaY > 0)) {
				setHeaderHeight((int) (visibleHeight + deltaY / PULL_RATIO));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past the threshold, the header snaps to exactly headerHeight and a refresh starts;
			// otherwise it collapses. A refresh already running keeps its height.
			if (!refreshing && visibleHeight > headerHeight && listener != null) {
				refreshing = true;
				setHeaderHeight(headerHeight);
				listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so this fires when scrolling stops with the
		// footer row visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
