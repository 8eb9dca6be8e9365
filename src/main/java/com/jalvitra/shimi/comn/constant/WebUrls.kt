/*
 * Supplies web page addresses. Most are read lazily from string resources through CommonInit's
 * context, and three are relative path constants. The report address also gets
 * NavigationHelper.channel appended.
 */
package com.jalvitra.shimi.comn.constant

import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit

object WebUrls {
    /**
     * 封禁规则URL
     */
    val sealRuleUrl: String by lazy {
        // Each lazy value is resolved on first access and then cached. CommonInit.instance must
        // already hold a context by then, and a later change to resources or locale will not
        // refresh a value already read.
        CommonInit.instance.context.getString(R.string.seal_rule_url)
    }

    /**
     * 邀请好友分享URL
     */
    val inviteFriendShareUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.invite_friend_share_url)
    }

    /**
     * 详情URL
     */
    const val InfoPath = "/il/"

    /**
     * 直播列表URL
     */
    const val LiveListNavPath = "/ll/?nav=n"

    /**
     * 视频直播URL
     */
    const val LiveVideoNavPath = "/lv/?nav=n"

    /**
     * 举报简易URL
     */
    val reportSimpleUrl: String by lazy {
        // The channel is joined once, at first read, so the result keeps whatever
        // NavigationHelper.channel held at that moment. No separator is added here, so the
        // resource text must end where the channel can follow directly.
        CommonInit.instance.context.getString(R.string.report_simple_url) + NavigationHelper.channel
    }

    /**
     * 红包流水URL
     */
    val redPacketFlowUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.red_packet_flow_url)
    }

    /**
     * 充值协议URL
     */
    val rechargeProtocolUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.recharge_protocol_url)
    }

    /**
     * 个人防护URL
     */
    val personalProtectionUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.personal_protection_url)
    }

    /**
     * 防诈指南URL
     */
    val antiFraudUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.anti_fraud_url)
    }

    /**
     * 点歌教程URL
     */
    val playMusicGuideUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.play_music_guide_url)
    }

    /**
     * 平台公约URL
     */
    val platformSpecificationUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.platform_specification_url)
    }

    /**
     * 平台守规URL
     */
    val platformFamilySpecificationUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.platform_family_specification_url)
    }

    /**
     * 帮助中心URL
     */
    val helpCenterUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.help_center_url)
    }

    /**
     * 个人信息收集清单URL
     */
    val personalCollectionInfoUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.personal_collection_info_url)
    }

    /**
     * 第三方信息共享清单URL
     */
    val thirdPartyInformationSharingUrl: String by lazy {
        CommonInit.instance.context.getString(R.string.third_party_information_sharing_url)
    }
}
