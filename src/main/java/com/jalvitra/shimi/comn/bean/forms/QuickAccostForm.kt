/*
 * Holds user ids as one string, which is empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class QuickAccostForm(

        /**
         * 用户编号
         */
        var userIds: String = ""
)
