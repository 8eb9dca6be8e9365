package com.jalvitra.shimi.comn.agora.beauty.save

/**
 * 保存的美颜配置（MMKV，见 BeautyValueStore）。
 * filter is a directory name under ByteDanceBeautySDK.filterRoot(), null or "" for none.
 * beautyValue holds the slider values (0–1) by key, "filter" being the filter intensity.
 * makeupStyle is a style such as "qizhi"; null means never chosen (the default style), "" none.
 */
class BeautyConfigSaveInfo {
    var filter: String? = null
    var beautyValue: HashMap<String, Float> = HashMap()
    var makeupStyle: String? = null
}
