/*
 * Lists the calls the app module provides for WeChat and Weibo sharing, WeChat pay and mini
 * programs. startWxPay accepts a null OrderInfo, so implementations must handle a missing order.
 */
package com.jalvitra.shimi.comn.interfaces.routerservice

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider
import com.jalvitra.shimi.comn.bean.beans.OrderInfo
import com.jalvitra.shimi.comn.bean.beans.ShareObject

/**
 * 第三方登录、分享与微信支付服务，路由 "/app/service/LoginAndShareService"
 */
interface LoginAndShareService : IProvider {

    /**
     * Needs only a Context, while the share and pay calls take an Activity.
     */
    fun isWxInstalled(context: Context): Boolean

    // 分享到微信，会话或朋友圈由 shareObject.shareWay 决定
    fun shareToWx(activity: Activity, shareObject: ShareObject)

    // 分享到微博
    fun shareToWeibo(activity: Activity, shareObject: ShareObject)

    // 分享页返回的结果数据(微博分享结果从这里回传)
    fun handleActivityResult(data: Intent)

    // 微信 App 支付
    fun startWxPay(activity: Activity, orderInfo: OrderInfo?)

    // 打开微信小程序，extraData 为传给小程序的 JSON
    fun launchMiniProgram(context: Context, miniProgramId: String, path: String, extraData: String)
}
