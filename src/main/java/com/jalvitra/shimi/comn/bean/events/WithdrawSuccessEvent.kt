package com.jalvitra.shimi.comn.bean.events

/**
 *
 * 提现成功之后的事件
 */
class WithdrawSuccessEvent(val cash: String) {

}
