/*
 * Main report screen: it shows the logged-in user and a chosen building, and opens the traffic,
 * payment-type and income reports. initData loads the user, the building list and an update check.
 * setViews makes the first building current. Each resume, and each building change, refetches the
 * parking lots for AppData.buildingId. Those lots go to the shared AppData.parkingList, which
 * gates entry to the three report screens. Logout, or broken login data, deletes the stored
 * UserInfo rows, closes this screen and HomeTabActivity.instance, then opens LoginActivity.
 */
package com.dranonia.huaan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranonia.huaan.R;
import com.dranonia.huaan.bean.BuildingBean;
import com.dranonia.huaan.bean.Parking;
import com.dranonia.huaan.bean.UpdateInfo;
import com.dranonia.huaan.bean.UserInfo;
import com.dranonia.huaan.util.ActivityCollector;
import com.dranonia.huaan.util.AppData;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.util.ToastUtil;
import com.dranonia.huaan.view.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 主要页面,报表统计页面
 * 
 */
public class FormActivity extends BaseActivity {
	private TextView parkingName;
	private TextView logout;
	private TextView onlineCount;
	private TextView payType;
	private TextView shouruBt;
	TextView buildingName;

	private LinearLayout onlineCountLin;
	private LinearLayout payTypeLin;
	private LinearLayout shouruLin;

	private UserInfo userInfo;

	List parkingList;
	List buildingList;
	/**
	 * Index of the last building picked in the dialog, so reopening it preselects that row; starts
	 * at 0 to match setViews defaulting to the first building.
	 */
	int yourChose = 0;

	@Override
	protected void findViewsById() {
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.layout_activity_form);

		parkingName = (TextView) findViewById(R.id.parkingName);
		buildingName = (TextView) findViewById(R.id.buildingName);
		logout = (TextView) findViewById(R.id.logout);
		onlineCount = (TextView) findViewById(R.id.onlineCount);
		payType = (TextView) findViewById(R.id.payType);
		shouruBt = (TextView) findViewById(R.id.shouruBt);

		onlineCountLin = (LinearLayout) findViewById(R.id.onlineCountLin);
		payTypeLin = (LinearLayout) findViewById(R.id.payTypeLin);
		shouruLin = (LinearLayout) findViewById(R.id.shouruLin);

		logout.setOnClickListener(this);
		onlineCountLin.setOnClickListener(this);
		payTypeLin.setOnClickListener(this);
		shouruLin.setOnClickListener(this);
		buildingName.setOnClickListener(this);
	}

	/**
	 * Builds the names from buildingList in list order, so the dialog index "which" maps straight
	 * back to buildingList.get(which).
	 */
	private void showSinChosDia() {
		String[] name = new String[buildingList.size()];
		final String[] buildingIdStr = new String[buildingList.size()];
		for (int i = 0; i < buildingList.size(); i++) {
			name[i] = ((BuildingBean) buildingList.get(i)).getBuildingName();
			buildingIdStr[i] = ((BuildingBean) buildingList.get(i))
					.getBuildingId();
		}
		AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(
				FormActivity.this);
		singleChoiceDialog.setTitle("请选择建筑");
		// 第二个参数是默认选中项，即上次选择的建筑
		singleChoiceDialog.setSingleChoiceItems(name, yourChose,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Picking a building updates the shared AppData.buildingId before the
						// reload, because getParkingMessage reads it as its request parameter.
						yourChose = which;
						AppData.buildingId = ((BuildingBean) buildingList
								.get(yourChose)).getBuildingId();
						buildingName
								.setText(((BuildingBean) buildingList
										.get(yourChose)).getBuildingName()
										+ "(选择建筑>)");
						getParkingMessage("app");
						dialog.cancel();
					}
				});
		singleChoiceDialog.create().show();
	}

	/**
	 * Returns the installed versionName, or "" if the package lookup throws; checkUpdate compares
	 * this string against the server's version.
	 */
	public String getVersion() {
		String version = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名，0表示不附加额外标志
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Posts the app type and channel to the version endpoint. A dialog is shown only when the
	 * response ret is "0" and the versions differ. Failures just toast a network error.
	 */
	private void checkUpdate(String type) {
		AjaxParams params = new AjaxParams();
		params.put("appType", type);
		params.put("channelId", AppData.channelId);
		MyApp.httpClient.post("http://203.0.113.10/ipms/systemManage_getNewVersionInfo.action", params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("版本更新", arg0);
				UpdateInfo updateinfo = JSON.parseObject(arg0, UpdateInfo.class);
				String appVersion = getVersion();
				String serviceVersion = updateinfo.getVersionId();
				String isForce = updateinfo.getIsForce();
				// A plain string inequality, so any mismatch prompts an update, not only a newer
				// server version; an empty local version from getVersion also counts as a
				// mismatch.
				if ("0".equals(updateinfo.getRet())
						&& !appVersion.equals(serviceVersion)) {
					// isForce "1" makes the dialog non-cancelable, with a "version no longer
					// usable" message. "0" lets Back dismiss it but not an outside tap. Any other
					// value shows nothing.
					if ("1".equals(isForce)) {
						UpdateDialog updateDialog = new UpdateDialog(
								FormActivity.this,
								updateinfo.getUpdateContent(), "安装包大小:"
										+ updateinfo.getFileSize()
										+ "M\n当前版本已不可用，请更新到最新版本", updateinfo
										.getDownloadUrl(), isForce);
						updateDialog.setCancelable(false);
						updateDialog.show();
					} else if ("0".equals(updateinfo.getIsForce())) {
						UpdateDialog updateDialog = new UpdateDialog(
								FormActivity.this,
								updateinfo.getUpdateContent(), "安装包大小:"
										+ updateinfo.getFileSize() + "M",
								updateinfo.getDownloadUrl(), isForce);
						updateDialog.setCanceledOnTouchOutside(false);
						updateDialog.show();
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		// setViews reads userInfo and buildingList, so both must be filled here first.
		userInfo = MyApp.getUserInfo(false);
		buildingList = MyApp.getBuildingList();
		checkUpdate("android_wuye");
	}

	/**
	 * Fetches the parking lots for the current AppData.buildingId. On success the result replaces
	 * the shared AppData.parkingList. On failure AppData.parkingList keeps its previous value and
	 * only a toast is shown.
	 */
	private void getParkingMessage(String reqType) {
		parkingList = new ArrayList();
		AjaxParams params = new AjaxParams();
		params.put("reqType", reqType);
		params.put("buildingId", AppData.buildingId);
		MyApp.httpClient.post("http://203.0.113.10/ipms/wuye/report_getLoginUserPark.action", params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.show(getApplicationContext(), "网络连接异常", 500);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("停车场数据", arg0);
				parkingList = JSON.parseArray(arg0, Parking.class);
				AppData.parkingList = parkingList;
			}
		});
	}

	@Override
	protected void setViews() {
		// These steps all assume valid login data. A null userInfo or buildingList, or an empty
		// list making get(0) throw, drops into the catch and forces a fresh login.
		try {
			parkingName.setText(userInfo.getName());
			AppData.buildingId = ((BuildingBean) buildingList.get(0))
					.getBuildingId();// 建筑ID 默认为第一个
			buildingName.setText(((BuildingBean) buildingList.get(0))
					.getBuildingName() + "(选择建筑>)");// 建筑名
			onlineCount.setText("车辆进出场统计图");
		} catch (Exception e) {
			ToastUtil.show(getApplicationContext(), "登录信息异常，请重新登录", 2000);
			try {
				// Clearing the stored UserInfo first keeps the next start from reusing the bad
				// login; a delete failure is only logged, and the logout still goes on.
				MyApp.db.deleteAll(UserInfo.class);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			this.finish();
			// Finishes the hosting tab activity as well, so Back from LoginActivity cannot return
			// to the logged-in screens.
			HomeTabActivity.instance.finish();
			startActivity(new Intent(FormActivity.this, LoginActivity.class));
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Refreshes the parking lots on every resume, so the report gates below see lots for the
		// currently chosen building.
		getParkingMessage("app");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buildingName:
			showSinChosDia();
			break;
		case R.id.logout:
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle("您确定要注销账户吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									try {
										MyApp.db.deleteAll(UserInfo.class);
									} catch (Exception e) {
										e.printStackTrace();
									}
									FormActivity.this.finish();
									HomeTabActivity.instance.finish();
									startActivity(new Intent(
											FormActivity.this,
											LoginActivity.class));
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.onlineCountLin:
			// Each report screen reads AppData.parkingList, so entry is refused while it is null
			// or empty, for example after a failed fetch.
			if (AppData.parkingList != null && AppData.parkingList.size() != 0) {
				startActivity(new Intent(this, OnlineFormActivity.class));
			} else {
				ToastUtil.show(getApplicationContext(), "获取停车场失败，无法查询车辆进出详情，请重新打开App", 1000);
			}
			break;
		case R.id.payTypeLin:
			if (AppData.parkingList != null && AppData.parkingList.size() != 0) {
				startActivity(new Intent(this, PayTypeActivity.class));
			} else {
				ToastUtil.show(getApplicationContext(), "获取停车场失败，无法查询支付方式详情，请重新打开App", 1000);
			}
			break;
		case R.id.shouruLin:
			if (AppData.parkingList != null && AppData.parkingList.size() != 0) {
				startActivity(new Intent(this, IncomeActivity.class));
			} else {
				ToastUtil.show(getApplicationContext(), "获取停车场失败，无法查询收入详情，请重新打App", 1000);
			}
			break;
		}
	}
}
