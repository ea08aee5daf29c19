/*
 * Callback interface with two no-argument hooks, one for refresh and one for loading more.
 */
package com.veltavio.tools;

/**
 * @ClassName: OnRefreshListener
 * @Description: 刷新事件接口
 * 
 */
public interface OnRefreshListener {

	public void onRefresh();
	public void onLoadMoring();
}
