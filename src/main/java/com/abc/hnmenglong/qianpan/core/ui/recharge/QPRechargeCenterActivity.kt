package com.abc.hnmenglong.qianpan.core.ui.recharge

import com.jalvitra.shimi.core.ui.recharge.RechargeCenterActivity

/** The skin's recharge screen is the main skin's: the same coin price list and orders. */
typealias QPRechargeCenterActivity = RechargeCenterActivity
