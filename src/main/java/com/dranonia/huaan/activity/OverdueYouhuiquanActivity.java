/*
 * Lists coupons with status "3" for AppData.buildingId page by page in a pull-to-refresh
 * XListView. getCouponList posts the current currPage and DEF_PAGE_SIZE. Its callback appends the
 * returned rows to datas, advances currPage when rows came back, and uses the reported total to
 * toggle the empty-state view and load-more. Refresh and the empty-state click reset datas and
 * currPage before fetching again, while load-more keeps them to fetch the next page.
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

public class OverdueYouhuiquanActivity extends BaseActivity implements XListViewListener {

	@SuppressWarnings("rawtypes")
	List datas;

	XListView overdueList;
	LinearLayout nullDataLin;

	/**
	 * Page number sent as pageNo; it starts at 0 and advances only after a reply with at least one
	 * row, so an empty page is requested again on the next load-more.
	 */
	int currPage = 0;

	int DEF_PAGE_SIZE = 10;

	CouponAdapter adapter;

	int total;
	
	private UserInfo userInfo;

	// 优惠券的状态 3,过期
	private String couponStatus = "3";

	@Override
	protected void findViewsById() {
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.layout_activity_overdue_youhuiquan);
		overdueList = (XListView) findViewById(R.id.overdueList);
		nullDataLin = (LinearLayout) findViewById(R.id.nullDataLin);
	}

	@Override
	protected void initData() {
		userInfo = MyApp.getUserInfo(true);
		datas = new ArrayList();
		getCouponList(AppData.buildingId, couponStatus);
	}

	@Override
	protected void setViews() {
		nullDataLin.setOnClickListener(this);
		overdueList.setPullLoadEnable(true);
		overdueList.setXListViewListener(this);
	}

	private void getCouponList(String buildingId, String status) {
		overdueList.setPullLoadEnable(true);
		overdueList.setPullRefreshEnable(true);
		Log.i("页数", currPage + "");
		AjaxParams params = new AjaxParams();
		params.put("pageNo", String.valueOf(currPage));
		params.put("pageSize", String.valueOf(DEF_PAGE_SIZE));
		params.put("buildingId", buildingId);
		params.put("couponStatus", status);
		MyApp.httpClient.post(
				"http://203.0.113.1/ipms/wuye/coupon_listCoupon.action",
				params, new AjaxCallBack<String>() {
					// Created in onStart and cancelled in onFailure or onSuccess, so both
					// callbacks rely on onStart having run first.
					private LoadingDialog progressDialog;

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						progressDialog.cancel();
						overdueList.stopLoadMore();
						overdueList.stopRefresh();
						ToastUtil.show(getApplicationContext(), "网络连接异常", 500);
					}

					@Override
					public void onStart() {
						progressDialog = new LoadingDialog(OverdueYouhuiquanActivity.this,
								"请稍后...", R.anim.frame);
						progressDialog.show();
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						progressDialog.cancel();
						Log.i("停车场数据", t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							total = jsonObject.getInt("total");
							if (total == 0) {
								nullDataLin.setVisibility(View.VISIBLE);
								overdueList.setVisibility(View.GONE);
							} else if (total > 0) {
								nullDataLin.setVisibility(View.GONE);
								overdueList.setVisibility(View.VISIBLE);
							}
							// With a total of at most one page, for example 8 rows at page size
							// 10, load-more is turned off; getCouponList turns it back on at the
							// start of each request.
							if (total <= DEF_PAGE_SIZE) {
								overdueList.setPullLoadEnable(false);
							}
							List ls = JSON.parseArray(
									jsonObject.getString("rows"),
									CouponBean.class);
							if (ls.size() > 0) {
								currPage++;
							}
							datas.addAll(ls);
							// A list of at most one page means a fresh start, so a new adapter is
							// built over datas. For example, a first page of 10 rows gets a new
							// adapter, and a second page of 5 that raises the size to 15 only
							// notifies the existing one. Refresh replaces datas with a new list,
							// so the next reply lands here and rebinds.
							if (datas.size() <= DEF_PAGE_SIZE) {
								adapter = new CouponAdapter(
										OverdueYouhuiquanActivity.this,
										datas);
								overdueList.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try block, so the list's refresh and load-more indicators
						// stop even when parsing throws.
						overdueList.stopLoadMore();
						overdueList.stopRefresh();
						overdueList.setRefreshTime(AppData.refreshTimeFormat
								.format(new Date()));
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nullDataLin:
			datas = new ArrayList();
			currPage = 0;
			getCouponList(AppData.buildingId, couponStatus);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Drops loaded rows and restarts at page 0, so the reply rebuilds the adapter from the
		// first page.
		datas = new ArrayList();
		currPage = 0;
		getCouponList(AppData.buildingId, couponStatus);
	}

	@Override
	public void onLoadMore() {
		getCouponList(AppData.buildingId, couponStatus);
	}
}
