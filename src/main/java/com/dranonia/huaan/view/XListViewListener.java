/*
 * Callbacks that XListView makes when a refresh or a load-more starts.
 */
package com.dranonia.huaan.view;

/**
 * XListView 的下拉刷新和加载更多
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
