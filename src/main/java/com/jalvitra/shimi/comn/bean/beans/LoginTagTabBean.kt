/*
 * One tag group: its type, its display text, a selected state and LoginTagBean entries.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class LoginTagTabBean : Serializable {
    var tagType: String = ""
    var tagTypeText: String = ""
    var selected: Boolean = false
    var tagList: List<LoginTagBean> = ArrayList()
}
