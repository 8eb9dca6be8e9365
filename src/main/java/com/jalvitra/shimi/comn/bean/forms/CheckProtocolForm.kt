/*
 * Serializable holder for one required protocol type string with no default.
 */
package com.jalvitra.shimi.comn.bean.forms

import java.io.Serializable

class CheckProtocolForm(
        /**
         * 必须 协议类型
         */
        var targetType: String
) : Serializable
