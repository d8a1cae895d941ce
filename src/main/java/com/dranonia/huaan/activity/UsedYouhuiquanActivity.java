/*
 * Shows a paged list of coupons for the current building with a fixed status, in a pull-to-refresh
 * list. Startup, refresh, load-more and a tap on the empty view all go through getCouponList. It
 * posts the page number and page size, then appends the parsed rows to the shared datas list.
 * currPage and datas hold paging state between requests. Refresh and the empty-view tap reset both
 * before requesting again, so the first reply after a reset rebuilds the adapter.
 */
package com.dranonia.huaan.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dranonia.huaan.R;
import com.dranonia.huaan.a.CouponAdapter;
import com.dranonia.huaan.bean.CouponBean;
import com.dranonia.huaan.bean.UserInfo;
import com.dranonia.huaan.util.ActivityCollector;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.util.AppData;
import com.dranonia.huaan.util.ToastUtil;
import com.dranonia.huaan.view.XListView;
import com.dranonia.huaan.view.LoadingDialog;
import com.dranonia.huaan.view.XListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class UsedYouhuiquanActivity extends BaseActivity implements XListViewListener{

	
	/**
	 * Rows gathered across pages. Refresh replaces it with a new list, so the next reply binds a
	 * new adapter instead of notifying the old one.
	 */
	List datas;
	CouponAdapter adapter;
	XListView usedList;
	int total;
	/**
	 * Zero-based page number sent as pageNo. It advances only when a reply brings at least one
	 * row.
	 */
	int currPage = 0;
	int DEF_PAGE_SIZE=10;
	private UserInfo userInfo;
	LinearLayout nullDataLin;
	
	private String couponStatus = "2";
	
	/** 获取优惠券列表*/
	private void getCouponList(String buildingId, String couponStatus) {
		usedList.setPullLoadEnable(true);
		usedList.setPullRefreshEnable(true);
		Log.i("页数", currPage + "");
		AjaxParams params = new AjaxParams();
		params.put("pageNo", String.valueOf(currPage));
		params.put("pageSize", String.valueOf(DEF_PAGE_SIZE));
		params.put("buildingId", buildingId);
		params.put("couponStatus", couponStatus);
		MyApp.httpClient.post("http://203.0.113.10/ipms/wuye/coupon_listCoupon.action", params,new AjaxCallBack<String>(){
			
			// Created in onStart and cancelled in both onSuccess and onFailure. Both paths also
			// stop the list's refresh and load-more indicators.
			private LoadingDialog progressDialog;

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				progressDialog.cancel();
				usedList.stopLoadMore();
				usedList.stopRefresh();
				ToastUtil.show(getApplicationContext(), "网络连接异常", 500);
			}
			@Override
			public void onStart() {
				super.onStart();
				progressDialog = new LoadingDialog(UsedYouhuiquanActivity.this, "请稍后...",R.anim.frame);
				progressDialog.show();
			}
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				progressDialog.cancel();
				Log.i("停车场数据", s);
				
				try {
					JSONObject json = new JSONObject(s);
					total = json.getInt("total");
					if(total == 0){
						nullDataLin.setVisibility(View.VISIBLE);
						usedList.setVisibility(View.GONE);
					}else if(total > 0){
						nullDataLin.setVisibility(View.GONE);
						usedList.setVisibility(View.VISIBLE);
					}
					// When every match fits on one page, load-more is turned off; for example,
					// total 7 with page size 10.
					if(total <= DEF_PAGE_SIZE){
						usedList.setPullLoadEnable(false);
					}
					List<CouponBean> list = JSON.parseArray(json.getString("rows"), CouponBean.class);
					if(list.size() > 0){
						currPage++;
					}
					datas.addAll(list);
					// At most one page of rows means this is the first reply since a reset, so a
					// new adapter is bound. For example, 10 rows followed by 5 more gives 15, so
					// the existing adapter is only notified.
					if(datas.size() <= DEF_PAGE_SIZE){
						adapter = new CouponAdapter(UsedYouhuiquanActivity.this,datas);
						usedList.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached even when parsing throws, so the indicators still stop.
				usedList.stopLoadMore();
				usedList.stopRefresh();
				usedList.setRefreshTime(AppData.refreshTimeFormat.format(new Date()));
			}
			});
	}
	@Override
	protected void findViewsById() {
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.layout_activity_used_youhuiquan);
		usedList = (XListView) findViewById(R.id.usedList);
		nullDataLin = (LinearLayout) findViewById(R.id.nullDataLin);
	}

	@Override
	protected void initData() {
		userInfo = MyApp.getUserInfo(true);
		datas = new ArrayList<>();
		getCouponList(AppData.buildingId, couponStatus);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nullDataLin:
			// Retries from page 0 with an empty list.
			datas = new ArrayList<>();
			currPage = 0;
			getCouponList(AppData.buildingId,couponStatus);
			break;
		}
	}

	@Override
	protected void setViews() {
		nullDataLin.setOnClickListener(this);
		usedList.setPullLoadEnable(true);
		usedList.setXListViewListener(this);
	}
	@Override
	public void onRefresh() {
		datas = new ArrayList<>();
		currPage = 0;
		getCouponList(AppData.buildingId, couponStatus);
	}
	@Override
	public void onLoadMore() {
		// Keeps datas and currPage, so the next page's rows are appended to those already shown.
		getCouponList(AppData.buildingId, couponStatus);
	}
}
