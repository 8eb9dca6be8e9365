package com.jalvitra.shimi.share

import android.app.Activity
import com.jalvitra.shimi.comn.bean.beans.ShareObject
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat sign-in, and the share in progress, whose result WeChat reports back to the entry screen.
 */
object ShareManager {

    // Manifest meta-data that holds the WeChat app id.
    private const val WX_APP_ID_KEY = "WX_APP_ID"

    private var current = ShareObject()

    /** The object of the share in progress; a fresh empty one before any share. */
    fun getShareObject(): ShareObject = current

    fun setShareObject(shareObject: ShareObject) {
        current = shareObject
    }

    /**
     * Opens WeChat to authorize the login; the code comes back through the WeChat entry screen.
     */
    fun launchWechatLogin(activity: Activity) {
        val appId = NavigationHelper.getMetaData(WX_APP_ID_KEY)
        val api = WXAPIFactory.createWXAPI(activity, appId, true)
        if (!api.isWXAppInstalled) {
            ToastUtils.show("请先安装微信")
            return
        }
        api.registerApp(appId)
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
        }
        api.sendReq(req)
    }
}
