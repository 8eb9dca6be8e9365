/*
 * Groups QuickVoiceIndexBean periods with the name of the current period and a remark.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class QuickVoiceInfo : Serializable {
    var remark: String = ""
    var currPeriod: String = ""
    var periodList: List<QuickVoiceIndexBean> = ArrayList()
}
