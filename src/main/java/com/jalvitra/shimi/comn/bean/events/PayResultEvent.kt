package com.jalvitra.shimi.comn.bean.events

import com.jalvitra.shimi.comn.constant.PayResult

/**
 *
 * 支付的事件实际
 */
class PayResultEvent(
    var payResult : PayResult,  //支付结果
    var payType : String //支付的类型
)
