/*
 * Holds a canSee string, a wechat string and two Long bean amounts, needBeans and beans.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserWXInfo : Serializable {
    var canSee: String = ""
    var wechat: String = ""
    var needBeans: Long = 0
    var beans: Long = 0
}
