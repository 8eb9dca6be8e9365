package com.abc.hnmenglong.qianpan.core.ui.vip

import com.jalvitra.shimi.core.ui.vip.VipCenterActivity

/** The skin's VIP center is the main skin's: the same plans, pay choice and orders. */
typealias QPVipCenterActivity = VipCenterActivity
