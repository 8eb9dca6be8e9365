/*
 * Supplies agreement page addresses. Four are read from string resources through the shared
 * CommonInit context, and the other four are fixed compile-time constants pointing at external
 * pages.
 */
package com.jalvitra.shimi.comn.constant

import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.init.CommonInit

object AgreementUrls {
    /**
     * 用户协议url
     */
    val userAgreementUrl: String by lazy {
        // Each resource-backed value is resolved on first read and then cached by lazy.
        // CommonInit.instance must already hold a context before any of these four is touched, and
        // the text read then stays for the life of the object even if the locale changes later.
        CommonInit.instance.context.getString(
            R.string.user_agreement_url
        )
    }

    /**
     * 隐私政策url
     */
    val privacyAgreementUrl: String by lazy {
        CommonInit.instance.context.getString(
            R.string.privacy_agreement_url
        )
    }

    /**
     * 实名协议url
     */
    val realNameAgreementUrl: String by lazy {
        CommonInit.instance.context.getString(
            R.string.real_name_agreement_url
        )
    }

    /**
     * 真人脸协议url
     */
    val realHeadAgreementUrl: String by lazy {
        CommonInit.instance.context.getString(
            R.string.real_head_agreement_url
        )
    }

    /**
     * 歌曲创作协议url
     */
    const val makeSingProtocolUrl: String = "https://cdn.example/protocol/makeSing.html"

    /**
     * 联通协议
     */
    const val wostoreDisclaimerUrl: String = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"


    /**
     * 电信协议
     */
    const val telecomAgreementUrl: String = "https://e.189.cn/sdk/agreement/detail.do"

    /**
     * 移动协议
     */
    const val cmpContractUrl: String = "https://wap.cmpassport.com/resources/html/contract.html"

}
