package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/**
 * Headline messages as raw JSON strings: the scrolling list, the pinned list and the rule page URL.
 */
class HeadLineMessageInfo : Serializable {
    var msgList: List<String> = ArrayList()
    var topList: List<String> = ArrayList()
    var ruleUrl: String = ""
}
