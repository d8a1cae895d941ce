/*
 * Lists the devices of one parking site in a pull-to-refresh list and opens a detail screen for a
 * tapped device. initData fills the park spinner from the AppData cache. Its selection listener
 * stores parkId and calls getMaintainList, as does a pull to refresh. Each successful reply
 * replaces datas and the adapter with the parsed list. The item click listener passes the chosen
 * Device and parkId to MaintainDetaiActivity.
 */
package com.dranonia.huaan.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.dranonia.huaan.R;
import com.dranonia.huaan.a.DeviceAdapter;
import com.dranonia.huaan.a.ParkingAdapter;
import com.dranonia.huaan.bean.Device;
import com.dranonia.huaan.bean.Parking;
import com.dranonia.huaan.util.ActivityCollector;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.util.AppData;
import com.dranonia.huaan.util.ToastUtil;
import com.dranonia.huaan.view.XListView;
import com.dranonia.huaan.view.LoadingDialog;
import com.dranonia.huaan.view.XListViewListener;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 设备维护
 */
public class MaintainActivity extends BaseActivity implements XListViewListener {

	/**
	 * Pull to refresh is on and load more is off; both are set in setViews.
	 */
	XListView maintainList;
    /**
     * Park whose devices are shown. It is set by the spinner and sent with every list request and
     * detail intent.
     */
    String parkId;
	/**
	 * Devices from the latest reply, matched to list rows offset by one header row.
	 */
	List datas;
    List parkingList;
    DeviceAdapter adapter;
    private Spinner selectParking;
    @Override
	protected void setViews() {
		tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.selector_back), null,
				null, null);
		tvTitle.setText("设备维护");
		tvTitleLeft.setOnClickListener(this);
        maintainList.setPullLoadEnable(false);
        maintainList.setPullRefreshEnable(true);
        maintainList.setXListViewListener(this);
        setListener();
	}

	@Override
	protected void findViewsById() {
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.layout_activity_maintain);
		maintainList = (XListView) findViewById(R.id.maintainList);
		selectParking=(Spinner)findViewById(R.id.selectParking);
	}

	@Override
	protected void initData() {
        // Reads the list cached by an earlier screen; no request is made here.
        parkingList = AppData.parkingList;
        selectParking.setAdapter(new ParkingAdapter(
                parkingList, MaintainActivity.this));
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

    /**
     * A pull fetches the list again for the current parkId.
     */
    @Override
    public void onRefresh() {
        getMaintainList();
    }

    /**
     * Left empty; load more is disabled in setViews.
     */
    @Override
    public void onLoadMore() {

    }

    private void setListener() {
        selectParking.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long arg3) {
                // Storing parkId before the request lets later refreshes and the detail intent use
                // the same park.
                parkId=((Parking)parkingList.get(position)).getPark_id();
                getMaintainList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        maintainList.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent intent=new Intent();
                intent.putExtra("parkId", parkId);
                // position 0 is the list header
                intent.putExtra("Device", (Serializable) datas.get(position - 1));
                intent.setClass(MaintainActivity.this, MaintainDetaiActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * 网络请求，获取停车场的设备列表
     */
     final void getMaintainList() {
        AjaxParams params = new AjaxParams();
        params.put("parkId", parkId);//停车场的parkId
        MyApp.httpClient.post("http://203.0.113.22/ipms/wuye/deviceMaintain_listDevice.action",
                params, new AjaxCallBack<String>() {
                    // Dialog for a single request, shown in onStart and cancelled on success or
                    // failure.
                    private LoadingDialog progressDialog;

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        progressDialog.cancel();
                        maintainList.stopLoadMore();
                        maintainList.stopRefresh();
                        ToastUtil.show(getApplicationContext(), "网络连接异常",
                                500);
                    }

                    @SuppressWarnings("static-access")
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog = new LoadingDialog(
                                MaintainActivity.this, "请稍后...",
                                R.anim.frame);
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        progressDialog.cancel();
                        Log.i("停车场数据", t);
                        // 刷新成功
                        try {
                            // If parsing or the adapter fails, the error is printed and the
                            // previous list stays, while the refresh indicator is still stopped
                            // below.
                            datas = JSON.parseArray(t, Device.class);
                            adapter = new DeviceAdapter(
                                    MaintainActivity.this, datas);
                            maintainList.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        maintainList.stopRefresh();
                        // Passes the current time, formatted by AppData.refreshTimeFormat, to the
                        // list as its last refresh time.
                        maintainList.setRefreshTime(AppData.refreshTimeFormat.format(new Date()));

                    }

                });
    }

}
