/*
 * Shows a bar chart of daily income totals for one parking site over a chosen period, driven by
 * two spinners. initData loads the park list from the AppData cache or from the server, then fills
 * both spinners and selects the second day option. That fires the selection listeners set up in
 * setViews. Each selection stores dayNum or parkingId and calls getInComeData. Its reply is
 * checked against those fields so that only the latest choice is drawn. The reply is then parsed
 * by IncomeReportParser into labels and values, which getBarData and showBarChart render.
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.dranonia.huaan.R;
import com.dranonia.huaan.a.StringArrayAdapter;
import com.dranonia.huaan.a.ParkingAdapter;
import com.dranonia.huaan.bean.Parking;
import com.dranonia.huaan.bean.UserInfo;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.util.AppData;
import com.dranonia.huaan.util.IncomeReportParser;
import com.dranonia.huaan.util.ToastUtil;
import com.dranonia.huaan.util.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 每日收入总额柱状图
 */
public class IncomeActivity extends BaseActivity {

	BarChart mBarChart;
	BarData mBarData;


    /**
     * Period in days sent to the server: 0, 7 or 30 for day spinner positions 0, 1 and 2. Together
     * with parkingId it holds the current selection that replies are checked against.
     */
    int dayNum=0;
    /**
     * Empty until a park is selected, so a day-triggered request made before that sends an empty
     * parkId.
     */
    String parkingId="";
    String[] days;
    /**
     * Raw list of Parking items, indexed by the park spinner position.
     */
    List parkingList;
    UserInfo userInfo;
    Spinner selectDay,selectParking;
    LinearLayout loading;

	@Override
	protected void setViews() {
		tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.selector_back), null,
				null, null);
		tvTitle.setText("每日收入总额");
		tvTitleLeft.setOnClickListener(this);
		setListener();
	}

	@Override
	protected void findViewsById() {
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.layout_activity_income);
		mBarChart = (BarChart) findViewById(R.id.spread_bar_chart);
		selectDay=(Spinner)findViewById(R.id.selectDay);
		selectParking=(Spinner) findViewById(R.id.selectParking);
		loading=(LinearLayout) findViewById(R.id.loading);

	}

	@Override
	protected void initData() {

		userInfo =MyApp.getUserInfo(true);
		getParkingMessage("app", userInfo.getLoginName());

	}

	  /**
	   * Pairs x[i] with y[i] at index i into a single dataset. y must have at least as many
	   * entries as x or indexing throws, and any extra y values are ignored. Example: labels {a,
	   * b} with y {3, 5} gives entries (3, 0) and (5, 1).
	   */
	  final BarData getBarData(String[] x,float y[]) {
          int length=x.length;
	        ArrayList<String> xValues = new ArrayList<String>();
	        for (int i = 0; i < length; i++) {
	            xValues.add(x[i]);
	        }

	        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        for (int i = 0; i < length; i++) {
	            // BarEntry takes the value first and the x index second.
	            yValues.add(new BarEntry(y[i],i));
	        }

	        BarDataSet barDataSet = new BarDataSet( yValues,"每日收入图");
	        barDataSet.setColor(Color.rgb(255, 204, 66));
	        barDataSet.setBarShadowColor(Color.rgb(241, 241, 242));
	        barDataSet.setValueTextSize(11f);

	        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
	        barDataSets.add(barDataSet);
	        return new BarData(xValues, barDataSets);
	    }

	  /**
	     * 网络请求，获取每日收入统计数据
	     * 
	     * @param parkId
	     *            停车场Id
	     * @param dayNum
	     *            时间段
	     * @param reqType
	     *            登录类型
	     * @param userName
	     *            用户账户
	     */
	   final void getInComeData(String parkId, String dayNum, String reqType,
				String userName) {
			AjaxParams params = new AjaxParams();
			params.put("parkId", parkId);
			params.put("dayNum", dayNum);
			params.put("reqType", reqType);
			params.put("userName", userName);
			MyApp.httpClient.post("http://203.0.113.22/ipms/wuye/report_totalMoneyReport.action", params,
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							ToastUtil.show(getApplicationContext(), "网络连接异常",
									500);
                            loading.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// Drops replies whose park or period no longer match the current
							// selection, so a slow older request can't overwrite a newer chart.
							// Example: a reply for dayNum 7 arriving after the user switched to 30
							// compares 7 with 30 and returns.
							if (!parkId.equals(parkingId) || !dayNum.equals("" + IncomeActivity.this.dayNum)) return;
                            loading.setVisibility(View.GONE);
                            mBarChart.setVisibility(View.VISIBLE);
							Log.i("图表数据", t);
							String[] dates=IncomeReportParser.getDays(t);
							float[] incomes=IncomeReportParser.getIncomes(t);

							mBarData = getBarData(dates,incomes);
							// Clears the previous chart before the new data is attached.
							mBarChart.clear();
							showBarChart(mBarChart, mBarData);

						}

						@Override
						public void onStart() {
							super.onStart();
						}

					});
		}

	   /**
	     * 网络请求，获取用户可访问的收费站列表
	     */
	    private void getParkingMessage(String reqType, String userName) {
	    		// A list cached by an earlier request skips the network call. Both branches fill
	    		// the spinners the same way.
	    		if( AppData.parkingList != null) {
	    			days=getResources().getStringArray(R.array.spinnerday);
	    			parkingList = AppData.parkingList;
		            selectParking.setAdapter(new ParkingAdapter(
		                           parkingList, IncomeActivity.this));
		             selectDay.setAdapter(new StringArrayAdapter(days, IncomeActivity.this));
		            // Selecting position 1 (7 days) triggers the day listener, which issues the
		            // first income request.
		            selectDay.setSelection(1);
	    		} else {
	                AjaxParams params = new AjaxParams();
	                params.put("reqType", reqType);
	                // Sends the current building id with the request type; userName is not part of
	                // this request.
	                params.put("buildingId",AppData.buildingId);
	                MyApp.httpClient.post("http://203.0.113.22/ipms/wuye/report_getLoginUserPark.action",
	                        params, new AjaxCallBack<String>() {
	                            @Override
	                            public void onFailure(Throwable t, int errorNo,
	                                                  String strMsg) {
	                                super.onFailure(t, errorNo, strMsg);
	                                ToastUtil.show(getApplicationContext(), "网络连接异常",
	                                        500);
	                                loading.setVisibility(View.GONE);
	                            }

	                            @Override
	                            public void onSuccess(String t) {
	                                super.onSuccess(t);
	                                Log.i("停车场数据", t);

	                                days=getResources().getStringArray(R.array.spinnerday);
	                                parkingList = JSON.parseArray(t, Parking.class);
                                    // Caches the list so later screens, such as the device
                                    // maintenance list, can reuse it.
                                    AppData.parkingList = parkingList;
	                                selectParking.setAdapter(new ParkingAdapter(
                                                parkingList, IncomeActivity.this));
	                                selectDay.setAdapter(new StringArrayAdapter(days, IncomeActivity.this));
	                                selectDay.setSelection(1);
	                            }

	                            @Override
	                            public void onStart() {
	                                super.onStart();
	                            }

	                        });
	    		}

	    }
	    private void setListener(){
	    	selectDay.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View arg1, int position,
                                           long arg3) {
                    // Positions outside 0 to 2 keep the previous dayNum.
                    if (position==0){
                        dayNum=0;
                    }else if (position==1){
                        dayNum=7;
                    }else if (position==2){
                        dayNum=30;
                    }
                    getInComeData(parkingId, ""+dayNum, "app", userInfo.getLoginName());
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    ToastUtil.show(IncomeActivity.this,"未选择",500);
                }

	        });
	    	selectParking.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                           long arg3) {
                    //收费站id
                    parkingId=((Parking)parkingList.get(position)).getPark_id();
                    // Uses the same park id just stored in parkingId, so the reply passes the
                    // selection check in onSuccess.
                    getInComeData(((Parking)parkingList.get(position)).getPark_id(), ""+dayNum, "app", userInfo.getLoginName());

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }

	        });
	    }
	    /**
	     * Applies display and touch settings, attaches the data, then runs a 2500 ms vertical
	     * animation. Pinch zoom is off, so the x and y axes scale separately.
	     */
	    final void showBarChart(BarChart barChart, BarData barData) {

	        barChart.setDescription("");

	        barChart.setNoDataTextDescription("You need to provide data for the chart.");

	         barChart.setDrawGridBackground(false);
	         barChart.setGridBackgroundColor(0x70FFFFFF);

	        barChart.setTouchEnabled(true);
	        barChart.setDragEnabled(true);
	        barChart.setScaleEnabled(true);
	        barChart.setPinchZoom(false);
	        barChart.setDrawBarShadow(false);

	        barChart.setData(barData);

	        Legend mLegend = barChart.getLegend();

	        mLegend.setForm(LegendForm.SQUARE);
	        mLegend.setFormSize(16f);
	        mLegend.setTextColor(Color.BLACK);
	        barChart.getXAxis().setPosition(XAxisPosition.BOTTOM);

	        barChart.animateY(2500);

	    }
	    /**
	     * Only the title bar's left item, which shows a back arrow, closes this screen.
	     */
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
