/*
 * Plain coupon record read by CouponAdapter. Every field, including the amount and both times, is
 * a String and is shown unformatted.
 */
package com.dranonia.huaan.bean;

/**
 * 优惠券
 */
public class CouponBean {
	private String couponCode;
	private String carNum;
	private String money;
	private String useTime;
	private String endTime;

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	/**
	 * CouponAdapter appends the yuan unit after this text.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
