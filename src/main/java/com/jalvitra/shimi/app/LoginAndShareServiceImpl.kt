package com.jalvitra.shimi.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.bean.beans.OrderInfo
import com.jalvitra.shimi.comn.bean.beans.ShareObject
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.share.ShareManager
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat share, app pay and mini program over the WeChat OpenSDK. Without the WeChat app the SDK answers
 * not installed, and a request WeChat does not take ends the payment as failed. Weibo's SDK is not in the app.
 */
@Route(path = "/app/service/LoginAndShareService")
class LoginAndShareServiceImpl : LoginAndShareService {

    private val appId by lazy { NavigationHelper.getMetaData("WX_APP_ID") }

    override fun init(context: Context?) {}

    /** The SDK registered under the app's id, or null with the not-installed toast. */
    private fun wxApi(context: Context): IWXAPI? {
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        if (!api.isWXAppInstalled) {
            ToastUtils.show("请先安装微信")
            return null
        }
        api.registerApp(appId)
        return api
    }

    override fun isWxInstalled(context: Context): Boolean = wxApi(context) != null

    override fun shareToWx(activity: Activity, shareObject: ShareObject) {
        val api = wxApi(activity) ?: return
        val req = SendMessageToWX.Req().apply {
            transaction = "img" + System.currentTimeMillis()
            message = WXMediaMessage(WXImageObject(shareObject.shareImage))
            scene = if (shareObject.shareWay == "WXSceneTimeline") SendMessageToWX.Req.WXSceneTimeline
            else SendMessageToWX.Req.WXSceneSession
        }
        // WeChat's answer reaches the entry screen, which reads the share in progress
        ShareManager.setShareObject(shareObject)
        api.sendReq(req)
    }

    override fun shareToWeibo(activity: Activity, shareObject: ShareObject) {
        ToastUtils.show("请先安装微博")
    }

    // Only Weibo answers through here, and it is not in the app.
    override fun handleActivityResult(data: Intent) {}

    override fun startWxPay(activity: Activity, orderInfo: OrderInfo?) {
        val order = orderInfo ?: return
        val api = wxApi(activity) ?: return
        val req = PayReq().apply {
            appId = order.appid ?: this@LoginAndShareServiceImpl.appId
            partnerId = order.partnerid
            prepayId = order.prepayid
            nonceStr = order.noncestr
            timeStamp = order.timestamp
            packageValue = order.packageValue
            sign = order.sign
        }
        if (!api.sendReq(req)) EventBus.getDefault().post(PayResultEvent(PayResult.PAY_FAIL, "WXPayApp"))
    }

    override fun launchMiniProgram(context: Context, miniProgramId: String, path: String, extraData: String) {
        val api = wxApi(context) ?: return
        api.sendReq(WXLaunchMiniProgram.Req().apply {
            userName = miniProgramId
            this.path = path
            extData = extraData
        })
    }
}
