/*
 * Reports a publish outcome with a message and lists of failed pictures and texts, which are empty
 * by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PublishDynamicResult : Serializable {
    var result: Boolean = false
    var message: String = ""
    var failPicList: List<String> = ArrayList()
    var failText: List<String> = ArrayList()
}
