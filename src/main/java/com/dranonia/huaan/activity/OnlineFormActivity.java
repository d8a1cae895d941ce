/*
 * Shows a two-line chart of vehicle entry and exit counts for one parking lot over a chosen span
 * of days. initData fills the parking and day spinners, either from the list cached in
 * AppData.parkingList or by fetching and caching it. Each spinner's selection listener updates
 * shared state (dayNum or parkingId) and calls getInOutData. Its success callback parses the reply
 * into day labels and two count arrays, builds LineData with getLineData and redraws through
 * showChart. The parkingId and dayNum fields act as the current query, and replies that no longer
 * match them are dropped.
 */
package com.dranonia.huaan.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dranonia.huaan.R;
import com.dranonia.huaan.a.StringArrayAdapter;
import com.dranonia.huaan.a.ParkingAdapter;
import com.dranonia.huaan.bean.Parking;
import com.dranonia.huaan.bean.UserInfo;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.util.AppData;
import com.dranonia.huaan.util.ToastUtil;
import com.dranonia.huaan.util.InOutReportParser;
import com.dranonia.huaan.util.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OnlineFormActivity extends BaseActivity {

	LineChart mLineChart;
	Spinner selectDay;
	Spinner selectParking;

	LinearLayout loading;

	/**
	 * Span in days sent as the dayNum request parameter; the day spinner sets it to 0, 7 or 30,
	 * and getInOutData checks replies against it.
	 */
	int dayNum = 0;
	UserInfo userInfo;
	// 车场数据的集合
	List parkingList;
	String[] days;
	/**
	 * Park id of the current parking spinner selection; it stays empty until that spinner reports
	 * a selection, so a day selection made before then sends an empty parkId.
	 */
	String parkingId = "";

	/**
	 * 车场查询
	 * 
	 * @param parkId
	 * @param dayNum
	 * @param reqType
	 * @param userName
	 */
	void getInOutData(String parkId, String dayNum, String reqType,
			String userName) {
		AjaxParams params = new AjaxParams();
		params.put("parkId", parkId);
		params.put("dayNum", dayNum);
		params.put("reqType", reqType);
		params.put("userName", userName);

		MyApp.httpClient.post(
				"http://203.0.113.1/ipms/wuye/report_onlineUserReport.action",
				params, new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToastUtil.show(getApplicationContext(), "网络连接异常", 500);
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Drops a stale reply: the parameters this request captured must still
						// equal the current parkingId and dayNum fields. If the user switches from
						// 7 to 30 days before the 7-day reply arrives, that reply is ignored and
						// only the 30-day one is drawn. A dropped reply leaves the loading view as
						// it is.
						if (!parkId.equals(parkingId) || !dayNum.equals("" + OnlineFormActivity.this.dayNum)) return;
						Log.i("图表数据", t);
						loading.setVisibility(View.GONE);
						mLineChart.setVisibility(View.VISIBLE);
						// All three arrays come from the same reply, and getLineData reads them by
						// index, so each count array must be at least as long as the day labels.
						String[] xdays = InOutReportParser.getDays(t);
						float[] inDatas = InOutReportParser.getInCounts(t);
						float[] outDatas = InOutReportParser.getOutCounts(t);
						LineData lineData = getLineData(xdays, inDatas, outDatas);
						// Clearing first discards the previous lot's or span's data before
						// showChart installs the new set.
						mLineChart.clear();
						showChart(mLineChart, lineData);
					}
				});
	}

	/**
	 * 初始化数据
	 * 
	 * @param days
	 * @return
	 */
	LineData getLineData(String[] days, float inDatas[], float[] outDatas) {
		// Builds one x label per day and two entry series that share x index i, so day i's in and
		// out counts line up vertically; with days {"a","b"} the first series holds (inDatas[0],0)
		// and (inDatas[1],1). A shorter inDatas or outDatas throws ArrayIndexOutOfBoundsException,
		// and an empty days array yields series with no entries.
		int count = days.length;
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xVals.add(days[i]);
		}
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			yVals.add(new Entry(inDatas[i], i));
			yVals2.add(new Entry(outDatas[i], i));
		}
		LineDataSet mdataSet = new LineDataSet(yVals, "进场");
		LineDataSet mdataSet2 = new LineDataSet(yVals2, "出场");
		mdataSet.setValueTextSize(10);
		mdataSet2.setValueTextSize(10);
		mdataSet.setLineWidth(1.75f);
		mdataSet2.setLineWidth(1.75f);
		mdataSet.setCircleSize(3f);
		mdataSet2.setCircleSize(3f);
		mdataSet.setColor(Color.rgb(252, 192, 46));
		mdataSet2.setColor(Color.rgb(252, 129, 46));
		mdataSet.setCircleColor(Color.rgb(252, 192, 46));
		mdataSet2.setCircleColor(Color.rgb(252, 129, 46));
		mdataSet.setHighLightColor(Color.rgb(252, 192, 46));
		mdataSet2.setHighLightColor(Color.rgb(252, 129, 46));
		mdataSet.setDrawCubic(true);
		mdataSet2.setDrawCubic(true);
		mdataSet.setCubicIntensity(0.2f);
		mdataSet2.setCubicIntensity(0.2f);
		mdataSet.setDrawFilled(true);
		mdataSet.setFillColor(Color.rgb(252, 225, 46));
		mdataSet2.setDrawFilled(true);
		mdataSet2.setFillColor(Color.rgb(190, 114, 33));
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(mdataSet);
		sets.add(mdataSet2);
		return new LineData(xVals, sets);
	}

	/**
	 * 获取停车场列表
	 * 
	 * @param reqType
	 * @param loginName
	 */
	private void getParkingMessage(String reqType, String loginName) {
		// Reuses the parking list already cached in AppData; otherwise the list is fetched and
		// stored there. Both branches end by filling the spinners the same way.
		if (AppData.parkingList != null) {
			days = getResources().getStringArray(R.array.spinnerday);
			parkingList = AppData.parkingList;
			selectParking.setAdapter(new ParkingAdapter(parkingList, OnlineFormActivity.this));
			selectDay.setAdapter(new StringArrayAdapter(days, OnlineFormActivity.this));
			// Preselecting index 1 picks the 7-day span, whose listener then issues a chart
			// request.
			selectDay.setSelection(1);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("reqType", reqType);
			params.put("buildingId", AppData.buildingId);
			MyApp.httpClient.post(
					"http://203.0.113.1/ipms/wuye/report_getLoginUserPark.action",
					params, new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							ToastUtil.show(getApplicationContext(), "网络连接异常", 500);
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							Log.i("停车场数据", t);
							days = getResources().getStringArray(R.array.spinnerday);
							// Parses the reply as a JSON array of Parking and caches it in
							// AppData.parkingList, so later calls take the cached branch and skip
							// this request.
							parkingList = JSON.parseArray(t, Parking.class);
							AppData.parkingList = parkingList;
							selectParking.setAdapter(new ParkingAdapter(parkingList, OnlineFormActivity.this));
							selectDay
									.setAdapter(new StringArrayAdapter(days, OnlineFormActivity.this));
							selectDay.setSelection(1);
						}
					});
		}
	}

	/**
	 * 图表设置
	 * 
	 * @param lineChart
	 * @param data
	 */
	void showChart(LineChart lineChart, LineData data) {
		lineChart.setDescription("");
		lineChart.setNoDataTextDescription("You need to provide data for the chart.");
		lineChart.setDrawGridBackground(false);
		// Masks white's alpha byte down to 0x70, giving semi-transparent white 0x70FFFFFF.
		lineChart.setGridBackgroundColor(Color.WHITE & 0x70FFFFFF);
		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);
		lineChart.setPinchZoom(false);
		lineChart.setBackgroundColor(Color.rgb(241, 241, 242));
		lineChart.setData(data);
		Legend mLegend = lineChart.getLegend();
		mLegend.setPosition(LegendPosition.BELOW_CHART_LEFT);
		mLegend.setXEntrySpace(30f);
		mLegend.setForm(LegendForm.SQUARE);
		mLegend.setFormSize(10f);
		mLegend.setTextColor(Color.BLACK);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setDrawAxisLine(true);
		xAxis.setPosition(XAxisPosition.BOTTOM);
		// Animates the y values over 2500 ms, so every redraw from getInOutData replays the rise.
		lineChart.animateY(2500);
	}

	@Override
	protected void findViewsById() {
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.layout_activity_onlineform);
		mLineChart = (LineChart) findViewById(R.id.spread_line_chart);
		selectDay = (Spinner) findViewById(R.id.selectDay);
		selectParking = (Spinner) findViewById(R.id.selectParking);
		loading = (LinearLayout) findViewById(R.id.loading);
	}

	@Override
	protected void initData() {
		userInfo = MyApp.getUserInfo(true);
		// 获取停车场列表
		getParkingMessage("app", userInfo.getLoginName());
	}

	@Override
	protected void setViews() {
		tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.selector_back), null, null, null);
		tvTitle.setText("进出车辆统计图");
		tvTitleLeft.setOnClickListener(this);
		setListener();
	}

	private void setListener() {
		selectDay.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps position to span: 0 gives 0 days, 1 gives 7 and 2 gives 30; any other
				// position keeps the previous dayNum and still re-requests.
				if (position == 0) {
					dayNum = 0;
				} else if (position == 1) {
					dayNum = 7;
				} else if (position == 2) {
					dayNum = 30;
				}
				getInOutData(parkingId, dayNum + "", "app",
						userInfo.getLoginName());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				ToastUtil.show(OnlineFormActivity.this, "未选择", 500);
			}
		});
		selectParking.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the selected lot before requesting, so the stale check in getInOutData
				// accepts only this lot's reply; position indexes parkingList because
				// ParkingAdapter was built from that same list.
				parkingId = ((Parking) parkingList.get(position)).getPark_id();
				getInOutData(((Parking) parkingList.get(position)).getPark_id(), dayNum + "",
						"app", userInfo.getLoginName());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		default:
			break;
		}
	}
}
