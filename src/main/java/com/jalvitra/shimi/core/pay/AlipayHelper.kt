/*
 * Starts Alipay payment and authorization through the Alipay SDK and turns their results into app
 * events. startPay and startAuth each run the blocking SDK call on a new thread. That thread sends
 * the raw result map to a shared Handler, tagged with payFlag or authFlag. The handler converts
 * the map to a result object and then either posts an EventBus event or shows a toast.
 * payWithAlipayApp instead opens the Alipay app through a deep link, and its outcome never passes
 * through the handler.
 */
package com.jalvitra.shimi.core.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.jalvitra.shimi.comn.bean.beans.alipay.AliAuthResult
import com.jalvitra.shimi.comn.bean.beans.alipay.AliPayResult
import com.jalvitra.shimi.comn.bean.events.AliAuthCodeEvent
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus

object AlipayHelper {
    /**
     * The message `what` values that tell payment and authorization results apart on the one
     * handler.
     */
    private const val payFlag = 1
    private const val authFlag = 2

    /**
     * A new thread per call keeps the blocking authV2 call off the calling thread. Its result
     * comes back through the handler.
     */
    fun startAuth(activity: Activity, authInfo: String) {
        val authRunnable = Runnable {
            runAuth(activity, authInfo)
        }
        val authThread = Thread(authRunnable)
        authThread.start()
    }

    /**
     * Handler() without a Looper binds to the looper of whichever thread first initializes
     * AlipayHelper. Results sent from worker threads are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            LogUtils.log("handleMessage = ${msg.what}")
            when (msg.what) {
                payFlag -> {
                    val rawResult = msg.obj
                    // A result that is not a Map is dropped, and no event is posted for it.
                    val result = if (rawResult is Map<*, *>) {
                        @Suppress("UNCHECKED_CAST")
                        rawResult as Map<String, String>
                    } else {
                        null
                    }
                    if (result == null) return
                    val payResult = AliPayResult(result)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils.log("XYZ  payResult = $payResult")
                    // The status maps to events as follows: "9000" gives success, "6001" gives
                    // cancel, "5000" gives repetition, and any other value gives failure. Each
                    // event is tagged "AlipayApp".
                    when (resultStatus) {
                        "9000" -> {
                            EventBus.getDefault().post(PayResultEvent(PayResult.PAY_SUCCESS, "AlipayApp"))
                            // The success event is already posted by this point. The
                            // recharge_success report is sent only if the routed service resolves
                            // to an AppCommonService; otherwise the method returns.
                            val appService =
                                ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService
                                    ?: return
                            appService.reportEvent("recharge_success")
                        }
                        "6001" -> {
                            EventBus.getDefault().post(PayResultEvent(PayResult.PAY_CANCEL, "AlipayApp"))
                        }
                        "5000" -> {
                            EventBus.getDefault().post(PayResultEvent(PayResult.PAY_REPETITION, "AlipayApp"))
                        }
                        else -> {
                            EventBus.getDefault().post(PayResultEvent(PayResult.PAY_FAIL, "AlipayApp"))
                        }
                    }
                }

                authFlag -> {
                    // Authorization succeeds only when resultStatus is "9000" and resultCode is
                    // "200". In that case the auth code is posted; any other combination shows a
                    // failure toast.
                    val rawResult = msg.obj as Map<String?, String?>
                    val authResult = AliAuthResult(rawResult, true)
                    val resultStatus = authResult.resultStatus
                    LogUtils.log("XYZ  authResult = $resultStatus")

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")
                        && TextUtils.equals(authResult.resultCode, "200")
                    ) {
                        EventBus.getDefault().post(AliAuthCodeEvent(authResult.authCode!!))
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.show("支付宝授权失败，请稍后再试")
                    }
                }
            }
        }
    }

    private fun runAuth(activity: Activity, authInfo: String?) {
        val authTask = AuthTask(activity)
        // authV2 blocks until the user finishes or leaves authorization. The true argument asks
        // the SDK to show its loading indicator.
        val result = authTask.authV2(authInfo, true)
        val msg = Message().apply {
            what = authFlag
            obj = result
        }
        handler.sendMessage(msg)
    }

    /**
     * Reports whether any installed activity can handle the alipays scheme URI. A null component
     * means nothing can.
     */
    private fun isAlipayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    /**
     * The order string is URL-encoded as UTF-8 into sign_params. When Alipay is not installed, the
     * user sees a toast and no activity is started.
     */
    fun payWithAlipayApp(activity: Activity, orderInfo: String) {
        if (isAlipayInstalled(activity)) {
            val encodedOrderInfo = URLEncoder.encode(orderInfo, "UTF-8")
            val alipaysDeeplink =
                "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=$encodedOrderInfo"
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(alipaysDeeplink)))
        } else {
            ToastUtils.show("请先安装支付宝App")
        }
    }

    /**
     * Same threading pattern as startAuth. The pay result arrives on the handler as a payFlag
     * message.
     */
    fun startPay(activity: Activity, orderInfo: String) {

        val payRunnable = Runnable {
            runPay(activity, orderInfo)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun runPay(activity: Activity, orderInfo: String?) {
        val alipay = PayTask(activity)
        // payV2 blocks until payment ends, and its result map becomes the message object read by
        // the payFlag branch.
        val result = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.obj = result
        msg.what = payFlag
        handler.sendMessage(msg)
    }
}
