/*
 * One free exit of a vehicle as shown by FreeRecordAdapter: plate number, entry and exit times as
 * strings, and the name of the staff member who released it.
 */
package com.dranonia.huaan.bean;

/**
 * 免费出场记录
 */
public class FreeRecordBean {
	private String carNum;
	private String inTime;
	private String outTime;
	private String userName;

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getInTime() {
		return inTime;
	}

	public void setInTime(String inTime) {
		this.inTime = inTime;
	}

	public String getOutTime() {
		return outTime;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
