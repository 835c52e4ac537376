/*
 * Plain holder for one recharge or withdrawal row, filled by the two list handlers and read by
 * WithdrawalRecordAdapter.
 */
package com.ixsara.deayouonline.activity;

/**
 * 充值或提现记录项
 */
class TopUpRecordItem
{
    String paymentName;  //充值方式名称
    String amount;  //充值金额或提现金额
    long addTime;   //订单时间
    int status;     //订单或审核状态

    final TopUp_WithdrawalActivity activity;

    TopUpRecordItem(TopUp_WithdrawalActivity activity)
    {
        this.activity = activity;
    }
}
