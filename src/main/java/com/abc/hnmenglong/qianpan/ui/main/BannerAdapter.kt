package com.abc.hnmenglong.qianpan.ui.main

/** The skin's mine banner fills its ad pages as the main skin's does. */
typealias BannerAdapter = com.jalvitra.shimi.ui.main.BannerAdapter
