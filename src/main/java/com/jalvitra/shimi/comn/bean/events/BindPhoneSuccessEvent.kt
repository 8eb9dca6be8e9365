package com.jalvitra.shimi.comn.bean.events

/**
 * 绑定手机号码成功Event
 */
class BindPhoneSuccessEvent {
}
