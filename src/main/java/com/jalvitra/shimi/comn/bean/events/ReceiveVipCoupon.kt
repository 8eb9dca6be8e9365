package com.jalvitra.shimi.comn.bean.events

//领取了会员优惠券的事件
class ReceiveVipCoupon {

}
