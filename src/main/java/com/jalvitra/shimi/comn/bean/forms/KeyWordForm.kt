/*
 * Mutable holder for a single search key, which is an empty string by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class KeyWordForm(

        /**
         * 关键字
         */
        var searchKey: String = ""
)
