/*
 * One data tab, given by type, with its addCount, which stays zero unless assigned.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserDataTab : Serializable {
    var userDataTabType: String = ""
    var addCount: Int = 0
}
