/*
 * Paged list of free-exit records, filtered by parking lot, staff user, time range and plate
 * number. The spinners take their lots and users from AppData. Picking a lot, pressing search,
 * tapping the empty-data view, or pulling to refresh resets datas and currPage, then calls
 * loadData. Loading more calls loadData without a reset, so the next page is appended. loadData
 * posts the filters with the page number, shows a loading dialog, then fills or extends the
 * adapter from the "total" and "rows" JSON fields.
 */
package com.dranonia.huaan.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.dranonia.huaan.R;
import com.dranonia.huaan.a.FreeRecordAdapter;
import com.dranonia.huaan.a.ParkingAdapter;
import com.dranonia.huaan.a.UserAdapter;
import com.dranonia.huaan.bean.FreeRecordBean;
import com.dranonia.huaan.bean.Parking;
import com.dranonia.huaan.bean.UserBean;
import com.dranonia.huaan.bean.UserInfo;
import com.dranonia.huaan.util.ActivityCollector;
import com.dranonia.huaan.util.AppData;
import com.dranonia.huaan.util.DatePickerHelper;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.util.ToastUtil;
import com.dranonia.huaan.view.LoadingDialog;
import com.dranonia.huaan.view.XListView;
import com.dranonia.huaan.view.XListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 免费出场记录页面
 *
 */
public class FreeRecordActivity extends BaseActivity implements XListViewListener{

	private Spinner selectParking;
	private Spinner selectUser;

	private EditText startTime_et;
	private EditText endTime_et;
	private EditText carNum_et;

	private Button search;

	XListView freeRecordList;

	private UserInfo userInfo;

	LoadingDialog dialog;

	LinearLayout nullDataLin;

	List datas;
	List userList;
	List parkingList;
	String parkId = "";

	/**
	 * Next page number to request, starting at 0; onSuccess increments it only when a page came
	 * back with rows, so an empty page is asked for again.
	 */
	int currPage = 0;
	int DEF_PAGE_SIZE = 20;

	String userId = "";

	/**
	 * carNum is re-read from its field on every load. startTime and endTime change only when
	 * search is pressed.
	 */
	private String carNum = "";
	private String startTime = "";
	private String endTime = "";

	int total;

	FreeRecordAdapter adapter;

	@Override
	protected void findViewsById() {
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.layout_activity_freerecord);

		selectParking = (Spinner) findViewById(R.id.selectParking);
		selectUser = (Spinner) findViewById(R.id.selectUser);
		startTime_et = (EditText) findViewById(R.id.startTime);
		endTime_et = (EditText) findViewById(R.id.endTime);
		carNum_et = (EditText) findViewById(R.id.carNum);
		freeRecordList = (XListView) findViewById(R.id.freeRecordList);
		nullDataLin = (LinearLayout) findViewById(R.id.nullDataLin);
		search = (Button) findViewById(R.id.search);
	}

	@Override
	protected void initData() {
		userInfo = MyApp.getUserInfo(true);
		parkingList = AppData.parkingList;
		selectParking.setAdapter(new ParkingAdapter(parkingList, this));

		userList = AppData.userList;
		// Defaults the user filter to the first entry, so AppData.userList must be non-empty here.
		userId = ((UserBean) userList.get(0)).getId();
		selectUser.setAdapter(new UserAdapter(userList, this));
	}

	@Override
	protected void setViews() {
		tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.selector_back), null, null, null);
		tvTitle.setText("免费出场记录");
		tvTitleLeft.setOnClickListener(this);
		startTime_et.setOnClickListener(this);
		endTime_et.setOnClickListener(this);
		nullDataLin.setOnClickListener(this);
		search.setOnClickListener(this);

		// Pull-to-load is turned on before any data arrives; onSuccess turns it off when
		// everything fits in one page.
		freeRecordList.setPullLoadEnable(true);
		freeRecordList.setXListViewListener(this);

		setListener();
	}

	final void loadData(String parkId) {
		carNum = carNum_et.getText().toString();

		freeRecordList.setPullLoadEnable(true);
		freeRecordList.setPullRefreshEnable(true);

		AjaxParams params = new AjaxParams();
		params.put("pageNo", String.valueOf(currPage));
		params.put("pageSize", String.valueOf(DEF_PAGE_SIZE));
		params.put("parkId", parkId);
		params.put("beginTime", startTime);
		params.put("endTime", endTime);
		params.put("userId", userId);
		params.put("carNum", carNum);

		Log.e("页数", String.valueOf(currPage)+"---");
		Log.e("停车场parkId", String.valueOf(parkId)+"---");
		Log.e("员工userId", String.valueOf(userId)+"---");
		Log.e("车牌号", String.valueOf(carNum)+"---");
		Log.e("开始时间", String.valueOf(startTime)+"---");
		Log.e("结束时间", String.valueOf(endTime)+"---");

		MyApp.httpClient.post("http://203.0.113.10/ipms/wuye/openEvent_list.action", params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToastUtil.show(getApplicationContext(), "网络连接异常",
								500);
						dialog.cancel();
						freeRecordList.stopRefresh();
						freeRecordList.stopLoadMore();
					}

					@Override
					public void onStart() {
						// Creates and shows a new loading dialog per request; onSuccess and
						// onFailure cancel whichever dialog this field holds.
						dialog = new LoadingDialog(FreeRecordActivity.this,
								"正在玩命加载中...", R.anim.frame);
						dialog.show();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Log.i("免费停车数据", arg0);
						try {
							dialog.cancel();
							JSONObject jsonObject = new JSONObject(arg0);
							// total is the server's full match count, not this page's size; it
							// drives the title, the empty-view toggle and the load-more cutoff.
							total = jsonObject.getInt("total");
							tvTitle.setText("免费出场记录(" + total + "条)");
							if (total == 0) {
								nullDataLin.setVisibility(View.VISIBLE);
								freeRecordList.setVisibility(View.GONE);
							} else if (total > 0) {
								nullDataLin.setVisibility(View.GONE);
								freeRecordList.setVisibility(View.VISIBLE);
							}

							// Rows are appended to datas, which a reset path must have created as
							// a new list before the first load.
							List tempList = JSON.parseArray(jsonObject.getString("rows"), FreeRecordBean.class);
							if (tempList.size() > 0) {
								currPage++;
							}
							datas.addAll(tempList);

							// A list of at most one page means this is a fresh query, so a new
							// adapter is attached; otherwise the existing one is notified.
							// Example: page 0 gives 20 rows, size 20, new adapter; page 1 gives 20
							// more, size 40, notify.
							if (datas.size() <= DEF_PAGE_SIZE) {
								adapter = new FreeRecordAdapter(datas, FreeRecordActivity.this);
								freeRecordList.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}

							// With total at most 20, the first page holds every record, so
							// pull-to-load is disabled.
							if (total <= DEF_PAGE_SIZE) {
								freeRecordList.setPullLoadEnable(false);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						// Runs after the try, so the pull indicators stop even when the JSON parse
						// throws.
						freeRecordList.stopRefresh();
						freeRecordList.stopLoadMore();
						freeRecordList.setRefreshTime(AppData.refreshTimeFormat
								.format(new Date()));
					}
				});

	}

	private void setListener() {
		// Android also fires this for the spinner's initial selection once the adapter is set,
		// which is what starts the first load and first creates datas.
		selectParking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				parkId = ((Parking) parkingList.get(position)).getPark_id();
				datas = new ArrayList();
				currPage = 0;
				loadData(parkId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		selectUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Only records the chosen user; the new filter applies at the next load, not
				// immediately.
				userId = ((UserBean) userList.get(position)).getId();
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
			case R.id.startTime:
				if ("".equals(startTime_et.getText().toString())) {
					// An empty field seeds the picker with the current time in
					// AppData.dateTimeFormat; otherwise the picker starts from the field's
					// existing text.
					DatePickerHelper disDatePicker = new DatePickerHelper(this, AppData.dateTimeFormat.format(new Date()));
					disDatePicker.show(startTime_et);
				} else {
					DatePickerHelper disDatePicker = new DatePickerHelper(this, startTime_et.getText().toString());
					disDatePicker.show(startTime_et);
				}
				break;
			case R.id.endTime:
				if ("".equals(endTime_et.getText().toString())) {
					DatePickerHelper disDatePicker = new DatePickerHelper(this, AppData.dateTimeFormat.format(new Date()));
					disDatePicker.show(endTime_et);
				} else {
					DatePickerHelper disDatePicker = new DatePickerHelper(this, endTime_et.getText().toString());
					disDatePicker.show(endTime_et);
				}
				break;
			case R.id.search:
				// Time filters are taken only here: each non-empty field gets ":00" appended, and
				// an empty field is sent as "" meaning no bound.
				startTime = startTime_et.getText().toString();
				endTime = endTime_et.getText().toString();
				if (!"".equals(startTime)) {
					startTime = startTime + ":00";
				}
				if (!"".equals(endTime)) {
					endTime = endTime + ":00";
				}
				datas = new ArrayList();
				currPage = 0;
				loadData(parkId);
				break;
			case R.id.nullDataLin:
				// Tapping the empty-data view reruns the current query from page 0.
				datas = new ArrayList();
				currPage = 0;
				loadData(parkId);
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts from page 0 with a new list, so onSuccess builds a new adapter instead
		// of appending.
		datas = new ArrayList();
		currPage = 0;
		loadData(parkId);
	}

	@Override
	public void onLoadMore() {
		// No reset here: currPage already points past the last page with rows, so the next page is
		// appended to datas.
		loadData(parkId);
	}
}
