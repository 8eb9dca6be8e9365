/*
 * Serializable holder for one online status string, which stays empty unless set.
 */
package com.jalvitra.shimi.comn.bean.forms

import java.io.Serializable

class LineStatusForm(

        /**
         * 状态
         */
        var onlineStatus: String = ""

) : Serializable
