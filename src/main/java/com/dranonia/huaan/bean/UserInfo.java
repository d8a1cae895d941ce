/*
 * Signed-in user's name and login name, stored in the local database; MyApp.getUserInfo returns
 * the first stored row.
 */
package com.dranonia.huaan.bean;

/**
 * 登录用户
 */
public class UserInfo {
	private String name;
	private String loginName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
