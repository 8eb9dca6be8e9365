/*
 * Three string keys, each selecting a privacy or real-name certification document.
 */
package com.jalvitra.shimi.comn.constant

object PrivacyTypes {
    /**
     * 用户隐私声明
     */
    const val USER_PRIVACY = "UserPrivacy"

    /**
     * 隐私声明
     */
    const val SECRET_DEAL = "SecretDeal"

    /**
     * 用户实名认证协议
     */
    const val USER_CERTIFICATION = "UserCertification"
}
