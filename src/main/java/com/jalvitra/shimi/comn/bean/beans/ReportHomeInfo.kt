/*
 * Holds two boolean flags and a non-null ad list that starts empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ReportHomeInfo : Serializable {
    var hasRecover: Boolean = false
    var reportUserTag: Boolean = false
    var adList: List<AdInfoBean> = ArrayList()
}
