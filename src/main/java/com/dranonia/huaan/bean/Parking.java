/*
 * A car park's id and name; the snake_case field names give getters such as getPark_name, which
 * ParkingAdapter uses for row labels.
 */
package com.dranonia.huaan.bean;

/**
 * 停车场
 */
public class Parking {
	private String park_id;
	private String park_name;

	public String getPark_id() {
		return park_id;
	}

	public void setPark_id(String park_id) {
		this.park_id = park_id;
	}

	public String getPark_name() {
		return park_name;
	}

	public void setPark_name(String park_name) {
		this.park_name = park_name;
	}
}
