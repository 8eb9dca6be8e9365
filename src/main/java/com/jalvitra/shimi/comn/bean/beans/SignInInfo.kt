/*
 * Holds today's day index and signed flag, task text, a touch type and value, and the
 * SignDetailItem days.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SignInInfo : Serializable {
    var nowDayIndex: Int = 0
    var nowDaySigned: Boolean = false
    var taskInfo: String = ""
    var touchType: String = ""
    var touchValue: String = ""
    var signDetailList: List<SignDetailItem> = ArrayList()
}
