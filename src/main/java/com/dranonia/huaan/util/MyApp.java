/*
 * Creates the shared HTTP client and local database when the process starts. It also wraps
 * database reads and writes for the signed-in user and the saved buildings.
 */
package com.dranonia.huaan.util;

import android.app.Application;

import com.dranonia.huaan.bean.BuildingBean;
import com.dranonia.huaan.bean.UserInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

/**
 * 应用入口：网络请求客户端、本地数据库，以及登录用户和建筑的存取
 */
public class MyApp extends Application {
	public static FinalHttp httpClient;
	public static FinalDb db;
	private static UserInfo userInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		httpClient = new FinalHttp();
		db = FinalDb.create(this);
	}

	/**
	 * 已保存的登录用户，没有时为 null
	 *
	 * @param cached true 时可用上次读到的用户，false 时重新从数据库读取
	 */
	public static UserInfo getUserInfo(boolean cached) {
		// With cached true, the database is read only while no user is held; with false it is
		// always reread.
		if (!cached || userInfo == null) {
			List<UserInfo> users = db.findAll(UserInfo.class);
			userInfo = users.isEmpty() ? null : users.get(0);
		}
		return userInfo;
	}

	public static List<BuildingBean> getBuildingList() {
		return db.findAll(BuildingBean.class);
	}

	/**
	 * 保存登录用户的建筑列表，替换之前保存的
	 */
	public static void saveBuildingList(List<BuildingBean> buildings) {
		// Deletes first and then inserts, so an empty list leaves no buildings saved.
		db.deleteAll(BuildingBean.class);
		for (BuildingBean building : buildings) {
			db.save(building);
		}
	}
}
