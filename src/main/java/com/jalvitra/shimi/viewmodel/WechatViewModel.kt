/*
 * Turns WeChat SDK responses for login, sharing and payment into app events and a finish signal.
 * onEntryResp sends type 1 responses to processLoginResult, which posts the auth code on EventBus,
 * and type 2 responses to processShareResult, which may record the share on the server and show a
 * result dialog. onPayEntryResp maps type 5 payment codes to a PayResult and posts it on EventBus.
 * Most branches end by setting finish to true.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.ShareResult
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.events.WeiXinCodeEvent
import com.jalvitra.shimi.comn.bean.forms.ShareForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.ext.RequestHelper
import com.jalvitra.shimi.comn.ext.createObserver
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.share.ShareManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * 微信界面viewmodel
 */
class WechatViewModel : BaseViewModel() {
    /**
     * This class only ever sets finish to true, never to false; it marks the end of a WeChat flow.
     */
    val finish: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * All three outcomes set finish, but only ERR_OK with a non-null code posts a WeiXinCodeEvent,
     * so a success without a code closes silently.
     */
    private fun processLoginResult(errCode: Int? = null, errStr: String? = null, code: String? = null) {
        when (errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                log("请求微信登录成功返回，code = $code")
                if (code != null) {
                    //将返回的code通过EventBus发送出去
                    EventBus.getDefault().post(WeiXinCodeEvent(code))
                }
                finish.value = true
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                log("请求微信登录取消")
                finish.value = true
            }
            else -> {
                log("请求微信登录其他情况, errStr = $errStr")
                finish.value = true
                // toString on a null errStr yields the text null instead of failing.
                ToastUtils.show(errStr.toString())
            }
        }
    }


    //这里该类处理微信分享
    private fun processShareResult(errCode: Int, errStr: String? = null) {
        // On success, a share whose shareWay is exactly "Other" closes at once without being
        // recorded; otherwise hasReport decides whether the server is told.
        when (errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val shareObject = ShareManager.getShareObject()
                if ("Other" == shareObject.shareWay) {
                    finish.value = true
                    return
                }
                log("微信分享成功")
                // When hasReport is already true, no share log is sent and the screen closes.
                if (!shareObject.hasReport) {
                    // The record goes through RequestHelper.subscribe. Its success callback
                    // chooses between a dialog and a toast, and its error callback only logs and
                    // closes.
                    RequestHelper.subscribe(ApiClient.createService(UserService::class.java).logShare(ShareForm(ShareManager.getShareObject())),
                        createObserver<ShareResult> { result ->
                            log("分享保存记录成功")
                            if (ShareManager.getShareObject().shareKeyId != null) {
                                // After a recorded share, the session count keyed by shareKeyId
                                // resets to 0; with a null shareKeyId nothing is reset.
                                SessionStore.counts[ShareManager.getShareObject().shareKeyId!!] = 0
                            }
                            // Only the exact string "False" leads to the dialog built from
                            // result.title, content and pic. Any other status, null included, gets
                            // the success toast.
                            if ("False" == result.status) {
                                // With no current activity the callback returns early, and finish
                                // is not set on this path.
                                var act1 = CommonInit.instance.currentActivity ?: return@createObserver
                                log("Share act1 =$act1")
                                var name = act1.javaClass.name
                                // finish is set right away only when the top activity's class name
                                // does not contain WXEntryActivity; otherwise closing waits for
                                // the dialog.
                                if (!name.contains("WXEntryActivity")) {
                                    log("Share 当前的页面并不是微信入口 这里手动关闭微信入口")
                                    finish.value = true
                                }
                                // After a 100 ms delay on the main thread the current activity is
                                // read again, so the dialog attaches to whichever activity is on
                                // top then; if there is none, no dialog appears.
                                Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        val act2 = CommonInit.instance.currentActivity ?: return@subscribe
                                        log("Share act2 =$act2")
                                        // Each of the three handlers in DialogActionPair sets
                                        // finish, so any way the dialog is handled ends the flow.
                                        CommonDialogFragment.newInstance(
                                            title = result.title,
                                            content = result.content,
                                            pic = result.pic,
                                            confirmText = "我知道了",
                                            actions = CommonDialogFragment.DialogActionPair({
                                                finish.value = true
                                            }, {
                                                finish.value = true
                                            }, {
                                                finish.value = true
                                            })).showDialog(act2, "CommonDialogFragment")
                                    }


                            } else {
                                ToastUtils.show("微信分享成功")
                                finish.value = true
                            }
                        } onError {
                            // A ResponseError logs the server's busiMessage and any other error
                            // logs its plain message; either way the flow closes.
                            if (it is ResponseError) {
                                log("分享保存记录失败 , ${it.busiMessage}")
                            } else {
                                log("分享保存记录失败 , ${it.message}")
                            }
                            finish.value = true
                        })
                } else {
                    finish.value = true
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                log("用户取消分享")
                ToastUtils.show("您取消了微信分享")
                finish.value = true
            }
            else -> {
                log("微信分享失败，原因：$errStr")
                // errStr is shown as is, so a null errStr appears as null in the toast.
                ToastUtils.show("微信分享失败，原因：$errStr")
                finish.value = true
            }
        }
    }

    //处理微信登录、分享回调
    fun onEntryResp(resp: BaseResp?) {
        log("微信onResp, errCode = ${resp?.errCode} type = ${resp?.type}")
        // A null resp gives a null type and falls to the else branch, so the non-null assertion in
        // the type 2 branch only runs when resp is present.
        when (resp?.type) {
            //登录有三个返回状态，用户按确认授权、点击取消、发生错误
            1 -> processLoginResult(resp?.errCode, resp?.errStr, (resp as? SendAuth.Resp)?.code)
            //分享
            2 -> processShareResult(resp!!.errCode, resp.errStr)
            else -> {
                log("微信其他功能 -> type = ${resp?.type}")
                finish.value = true
            }

        }

    }

    /**
     * 微信充值回调
     */
    fun onPayEntryResp(resp: BaseResp?) {
        log("充值回调type=[${resp?.type}], errCode=[${resp?.errCode}]")
        //5为微信支付类型
        if (resp?.type == 5) {
            // The assertion holds here because a null resp gives a null type, which fails the
            // check above.
            val code = resp!!.errCode //0代表成功、-1代表错误、-2代表用户取消支付

            // Any code other than ERR_OK, ERR_COMM or ERR_USER_CANCEL also counts as PAY_FAIL.
            val payResult = when (code) {
                BaseResp.ErrCode.ERR_OK -> PayResult.PAY_SUCCESS   //支付成功
                BaseResp.ErrCode.ERR_COMM -> PayResult.PAY_FAIL      //支付失败
                BaseResp.ErrCode.ERR_USER_CANCEL -> PayResult.PAY_CANCEL  //取消支付
                else -> PayResult.PAY_FAIL  //支付失败
            }

            // The event carries the fixed source tag WXPayApp. Responses of any type other than 5
            // post nothing and leave finish unchanged.
            EventBus.getDefault().post(PayResultEvent(payResult, "WXPayApp"))
            finish.value = true
        }
    }
}
