/*
 * One repayment row parsed from repay_result, holding its period and capital as strings.
 */
package com.ixsara.deayouonline.activity;

class RepayRecord {
	
	final PrepaymentActivity activity;

	RepayRecord(PrepaymentActivity activity) {
		this.activity = activity;
	}

	/**
	 * 期数
	 */
	String period;
	/**
	 * 本金
	 */
	String capital;
}
