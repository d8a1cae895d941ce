/*
 * Shows a pie chart of income split by payment type for one parking lot over a chosen period.
 * initData loads the parking list, from the AppData cache or by POST, and fills the parking and
 * period spinners. Each spinner selection then requests the report using the parkingId and dayNum
 * fields. A report reply is dropped unless it still matches those fields; otherwise
 * PayTypeReportParser turns it into labels and amounts, which getPieData and showChart draw.
 * findViewsById must bind the spinners, chart and loading view before initData or setListener
 * touch them.
 */
package com.dranonia.huaan.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.dranonia.huaan.R;
import com.dranonia.huaan.a.StringArrayAdapter;
import com.dranonia.huaan.a.ParkingAdapter;
import com.dranonia.huaan.bean.Parking;
import com.dranonia.huaan.bean.UserInfo;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.util.PayTypeReportParser;
import com.dranonia.huaan.util.AppData;
import com.dranonia.huaan.util.ToastUtil;
import com.dranonia.huaan.util.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PayTypeActivity extends BaseActivity{
    /**
     * Holds the current parking selection; every request reads it and every reply is checked
     * against it. It stays empty until a parking lot is picked.
     */
    String parkingId = "";
    /**
     * Period in days (0, 7 or 30), set from the period spinner position and sent as text such as
     * "7".
     */
    int dayNum = 0;
    UserInfo userInfo;
    /**
     * Parking beans indexed by parking spinner position, so a position maps straight to a park id.
     */
    List parkingList;
    String[] days;
    @Override
    protected void findViewsById() {
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.layout_activity_paytype);
        mChart = (PieChart) findViewById(R.id.spread_pie_chart);
        selectDay = (Spinner) findViewById(R.id.selectDay);
        selectParking = (Spinner) findViewById(R.id.selectParking);
        loading = (LinearLayout) findViewById(R.id.loading);
    }

    Spinner selectDay, selectParking;
    PieChart mChart;
    LinearLayout loading;
    @Override
    protected void initData() {
        userInfo = MyApp.getUserInfo(true);
        getParkingMessage("app",userInfo.getLoginName());
    }

    @Override
    protected void setViews() {
        tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_back), null, null, null);
        tvTitle.setText("各支付方式收入额");
        tvTitleLeft.setOnClickListener(this);
        setListener();
    }


    private void setListener() {
        selectDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 map to 0, 7 and 30 days. Any other position leaves dayNum
                // unchanged and re-sends the previous period.
                if (position == 0) {
                    dayNum = 0;
                } else if (position == 1) {
                    dayNum = 7;
                } else if (position == 2) {
                    dayNum = 30;
                }
                // Sends the stored parkingId, which is still empty if no parking lot has been
                // chosen yet.
                getPayTypeData(parkingId,dayNum + "","app",userInfo.getLoginName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ToastUtil.show(PayTypeActivity.this,"未选择",500);
            }
        });

        selectParking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is stored before the request so that the reply passes the staleness check
                // in getPayTypeData.
                parkingId = ((Parking)parkingList.get(position)).getPark_id();
                getPayTypeData(((Parking)parkingList.get(position)).getPark_id(),dayNum + "","app",userInfo.getLoginName());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // The parking list is cached in AppData.parkingList after the first successful load
    private void getParkingMessage(String reqType, String paramLoginName) {
        // Cached path: the adapters are filled at once with no request.
        if(AppData.parkingList != null){
            days = getResources().getStringArray(R.array.spinnerday);
            parkingList = AppData.parkingList;
            selectParking.setAdapter(new ParkingAdapter(parkingList, this));
            selectDay.setAdapter(new StringArrayAdapter(days, this));
            // Defaults the period to index 1, which the day listener maps to 7 days.
            selectDay.setSelection(1);
        }else {
            AjaxParams params = new AjaxParams();
            params.put("reqType", reqType);
            params.put("buildingId", AppData.buildingId);
            MyApp.httpClient.post("http://203.0.113.10/ipms/wuye/report_getLoginUserPark.action",
                    params, new AjaxCallBack<String>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // On failure the spinners get no adapters, so no report is requested.
                            // The loading view is hidden so it does not stay on screen.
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
                            // The reply is parsed as a JSON array of Parking. It is stored in
                            // AppData so that later visits take the cached path.
                            parkingList = JSON.parseArray(t, Parking.class);
                            AppData.parkingList = parkingList;
                            selectParking.setAdapter(new ParkingAdapter(parkingList, PayTypeActivity.this));
                            selectDay.setAdapter(new StringArrayAdapter(days, PayTypeActivity.this));
                            selectDay.setSelection(1);
                        }
                    });
        }
    }

    /**
     * The selection arrives as parameters, and the callback keeps them, so each reply can be
     * matched to the selection that asked for it.
     */
    final void getPayTypeData(String parkingid, String dayNum, String reqType, String paramLoginName) {
        AjaxParams params = new AjaxParams();
        params.put("parkId", parkingid);
        params.put("dayNum", dayNum);
        params.put("reqType", reqType);
        params.put("userName", paramLoginName);
        MyApp.httpClient.post("http://203.0.113.10/ipms/wuye/report_paymentTypeReport.action"
                ,params, new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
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
                        // Replies can arrive out of order, so one whose parking or period differs
                        // from the current fields is ignored. Example: picking 7 and then 30 days
                        // sends two requests. If the 7-day reply lands after dayNum became 30, "7"
                        // differs from "30" and that reply is dropped. The parameter dayNum
                        // shadows the field, hence the qualified name.
                        if (!parkingid.equals(parkingId) || !dayNum.equals("" + PayTypeActivity.this.dayNum)) return;
                        Log.i("图表数据", t);
                        loading.setVisibility(View.GONE);
                        mChart.setVisibility(View.VISIBLE);
                        // Pay types and incomes are parsed separately from the same reply and
                        // paired by index in getPieData.
                        String[] tag = PayTypeReportParser.getPayTypes(t);
                        float[] values = PayTypeReportParser.getIncomes(t);
                        PieData mPieData = getPieData(tag,values);
                        // Clearing first ensures the previous selection's slices are replaced
                        // rather than shown with the new data.
                        mChart.clear();
                        showChart(mChart, mPieData);
                    }
                });
    }
    final void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setHoleColorTransparent(false);
        pieChart.setDescription("");
        pieChart.setDescriptionTextSize(16);
        pieChart.setDrawCenterText(false);
        // Percent mode combined with PercentFormatter makes each slice label show its share of the
        // total. The money amounts appear in the legend labels built by getPieData.
        pieChart.setUsePercentValues(true);
        pieChart.setDrawHoleEnabled(true);
        // The ring radius of 35 and hole radius of 25 are both percentages of the pie radius, so
        // the translucent ring shows just outside the hole.
        pieChart.setTransparentCircleRadius(35);
        pieChart.setHoleRadius(25);
        pieChart.setRotationAngle(90);
        pieChart.setRotationEnabled(true);
        pieChart.setCenterTextSize(14);
        pieChart.setClickable(false);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.rgb(255, 255, 255));

        pieChart.setData(pieData);

        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setTextSize(12);
        // Animates both axes over 1000 ms each time new data is shown.
        pieChart.animateXY(1000, 1000);

    }
    /**
     * Requires values to hold at least tag.length entries, or the loops index past its end. An
     * empty tag array yields a chart with no slices.
     */
    final PieData getPieData(String[] tag, float[] values) {
        int count = tag.length;
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < count; i++) {

            // Each legend label joins the type and its amount, for example tag "A" with value
            // 120.5 gives "A:120.5元".
            xVals.add(tag[i] + ":" + values[i] + "元");

        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {

            // The x-index i ties slice i to label i in xVals.
            yVals.add(new Entry(values[i], i));
        }
        PieDataSet pieDataSet = new PieDataSet(yVals, "");
        pieDataSet.setSliceSpace(0f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Four slice colors are supplied and applied to the slices in order.
        colors.add(Color.rgb(254, 167, 0));
        colors.add(Color.rgb(109,162,242));
        colors.add(Color.rgb(255,92,93));
        colors.add(Color.rgb(115,181,93));

        pieDataSet.setColors(colors);

        getResources().getDisplayMetrics();

        return new PieData(xVals, pieDataSet);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow in the title bar closes this screen.
            case R.id.titlebar_left:
                finish();
                break;
        }
    }
}
