/*
 * Event name strings for analytics tracking points, covering registration, red packet clicks, the
 * recharge funnel, family entry, and user page actions.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 点位事件
 */
object TrackEvent {
    /**
     * The first three names are capitalised with underscores while the rest are lowercase
     * snake_case; each literal is its own event name, so changing case produces a different name.
     */
    const val regSuccess = "Reg_Success" // 注册成功 新激活
    const val familyClickRedPacket = "Family_Click_Red_Packet" // 主页红包点击量
    const val homeRedPacketClick = "Home_Red_Packet_Click" // 第二个红包图标点击量
    const val rechargeClick= "recharge_click" // 充值点击量
    const val rechargeSuccess = "recharge_success" // 支付成功单量（漏斗）
    const val rechargeAmount = "recharge_amount" // 充值金额
    const val familyMineEnter = "family_mine_enter" // 入口曝光量
    const val familyHomeEnter = "family_home_enter" // 首页加入家族入口点击
    const val homeSayHelloClick = "home_say_hello_click" // 首页推荐打招呼点击
    const val enterUserPager = "enter_user_pager" // 进入用户主页点击量
    const val homeTabNearbyClick = "home_tab_nearby_click" // 去广场点击量
    const val homeTabNewClick = "home_tab_new_click" // 进广场看新人点击量
    const val userPagerDynamicClick = "user_pager_dynamic_click" // 动态点击量
    const val userPagerSayHelloClick = "user_pager_say_hello_click" // 打招呼点击量
    const val userPagerChatClick = "user_pager_chat_click" // 发消息点击量
    const val userPagerVideoCallClick = "user_pager_video_call_click" // 视频点击量
    const val goToLiveClick = "go_to_live_click"// 去直播点击量
}
