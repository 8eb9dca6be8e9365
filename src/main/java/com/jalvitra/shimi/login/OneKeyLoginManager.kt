/*
 * Runs a one-key login pre-check through the JVerification SDK. start() initializes the SDK only
 * if it is not yet initialized; otherwise it reports the init-ok code at once, and either way
 * onInitResult continues. If init succeeds and verification is available, it clears the pre-login
 * cache and calls preLogin. The preLogin callback stores the code and tells listener whether it
 * equals CODE_LOGIN_OK. Any earlier failure reports false.
 */
package com.jalvitra.shimi.login

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.RequestCallback

import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.OnBooleanChangeListener

import org.json.JSONObject

// 一键登录返回处理
object OneKeyLoginManager {
    /**
     * Holds the last code from the preLogin callback. It stays unchanged when init or the
     * availability check fails.
     */
    var resultCode = 0
        private set
    var preLoginExecuting = false
    var listener: OnBooleanChangeListener? = null

    private const val CODE_INIT_OK = 8000
    const val CODE_LOGIN_OK = 7000
    const val CODE_FAIL = 6000
    const val CODE_DEFAULT = 0
    const val CARRIER_CM = "CM";// 移动
    const val CARRIER_CU = "CU";// 联通
    const val CARRIER_CT = "CT";// 电信


    private fun initSdk(callback: RequestCallback<String>) {
        if (!JVerificationInterface.isInitSuccess()) {
            log("JVerificationInterface 还没初始化")

            JVerificationInterface.setDebugMode(false)
            val context = CommonInit.instance.application.applicationContext
            JVerificationInterface.init(context, 2500, callback)
        } else {
            // Reusing CODE_INIT_OK here sends an already initialized SDK down the same path as a
            // fresh init.
            callback.onResult(CODE_INIT_OK, "success")
        }
    }

    private fun onInitResult(code: Int, t: String?) {
        log("初始化结果code=$code t=$t")
        if (code != CODE_INIT_OK) {
            listener?.onChanged(false)
            return
        }
        if (!JVerificationInterface.checkVerifyEnable(CommonInit.instance.context)) {
            listener?.onChanged(false)
            return
        }
        // True only while preLogin is pending; the callback resets it.
        preLoginExecuting = true
        JVerificationInterface.clearPreLoginCache()
        val loginCallback = { code: Int, content: String, operator: JSONObject? ->
            preLoginExecuting = false
            resultCode = code
            listener?.onChanged(code == CODE_LOGIN_OK)
            log("onResult [$code] message=$content")
        }
        JVerificationInterface.preLogin(CommonInit.instance.context, 2000, loginCallback)
    }

    fun start() {
        val callback = RequestCallback<String> { code, t -> onInitResult(code, t) }
        initSdk(callback)
    }

    /**
     * A preLogin still pending after reset still writes resultCode and clears preLoginExecuting,
     * but it no longer notifies anyone.
     */
    fun reset() {
        preLoginExecuting = false
        listener = null
        resultCode = 0
    }

}
