/*
 * Pairs a required nickname with an optional check-name type that is null by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class NicknameForm(

        /**
         * 昵称
         */
        var nickname: String,

        /**
         * 昵称校验类型
         */
        var checkNameType: String? = null
)
