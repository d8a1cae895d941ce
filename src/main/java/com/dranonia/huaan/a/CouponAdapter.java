/*
 * Builds the text of each coupon row for TextListAdapter: coupon code with its amount in yuan,
 * then plate number, use time and expiry date on separate lines.
 */
package com.dranonia.huaan.a;

import android.content.Context;

import com.dranonia.huaan.bean.CouponBean;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponAdapter extends TextListAdapter {
	public CouponAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	protected String getText(int position) {
		CouponBean coupon = (CouponBean) list.get(position);
		return "优惠券：" + coupon.getCouponCode() + "  " + coupon.getMoney() + "元\n车牌号：" + coupon.getCarNum()
				+ "\n使用时间：" + coupon.getUseTime() + "\n有效期至：" + coupon.getEndTime();
	}
}
