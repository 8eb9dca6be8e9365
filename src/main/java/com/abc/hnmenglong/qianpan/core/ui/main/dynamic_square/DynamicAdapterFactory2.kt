package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.adapter.BannerImageLoader

/**
 * 创建 BannerImageLoader 实例
 */
val dynamicAdapter2Factory: () -> BannerImageLoader = { BannerImageLoader() }
