/*
 * Parking device record. It is Serializable so MaintainDetaiActivity can receive it as an Intent
 * extra under the key "Device". Every field is a string and is shown as given.
 */
package com.dranonia.huaan.bean;

import java.io.Serializable;

/**
 * 停车场设备
 */
public class Device implements Serializable {
	/**
	 * Appears on the detail page but not in DeviceAdapter's row text.
	 */
	private String deviceId;
	private String deviceName;
	private String deviceType;
	private String location;
	private String status;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
