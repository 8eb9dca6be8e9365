package com.jalvitra.shimi.comn.helper

import com.jalvitra.shimi.comn.init.CommonInit

/**
 * 渠道信息。没有渠道文件，取默认值；拉起安装带回的渠道保存在 MMKV
 */
object ChannelInfo {

    private const val KEY_MARKET = "channel_market"
    private const val KEY_CAMPAIGN = "channel_campaign"

    /**
     * Build flavor name; this build has no flavors.
     */
    val flavor: String = ""

    /**
     * Channel code brought back by the install wake-up, "" until one was saved.
     */
    val market: String
        get() = MmkvStore.mmKV.decodeString(KEY_MARKET, "").orEmpty()

    /**
     * Extra data of that wake-up, null when none was saved.
     */
    val campaign: String?
        get() = MmkvStore.mmKV.decodeString(KEY_CAMPAIGN, null)

    /**
     * Store the package was distributed through, compared with known store names.
     */
    val brand: String?
        get() = CommonInit.instance.channel

    /**
     * Channels that may not read device data such as the web user agent; none by default.
     */
    val isExcluded: Boolean = false

    /**
     * Channels without one-key login; none by default.
     */
    fun isBlockedChannel(): Boolean = false

    /**
     * 分包渠道号
     */
    fun getChannelNumber(): String = CommonInit.instance.channel.orEmpty()

    fun saveChannel(channelCode: String, bindData: String?) {
        MmkvStore.mmKV.encode(KEY_MARKET, channelCode)
        if (!bindData.isNullOrEmpty()) {
            MmkvStore.mmKV.encode(KEY_CAMPAIGN, bindData)
        }
    }
}
