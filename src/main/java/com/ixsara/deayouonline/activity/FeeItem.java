/*
 * Holds one fee row parsed from fee_result: a title and a numeric amount.
 */
package com.ixsara.deayouonline.activity;

 class FeeItem {
	 
	final PrepaymentActivity activity;

	FeeItem(PrepaymentActivity activity) {
		this.activity = activity;
	}

	String title;
	Double amount;

}
