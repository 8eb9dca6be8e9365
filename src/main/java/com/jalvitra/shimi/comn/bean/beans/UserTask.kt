/*
 * One task: name, description, status, award text and picture, plus a touchType/touchValue pair.
 * All are strings that default to empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserTask : Serializable {
    var taskName: String = ""
    var taskDesc: String = ""
    var taskStatus: String = ""
    var awardInfo: String = ""
    var awardPic: String = ""
    var touchType: String = ""
    var touchValue: String = ""
}
