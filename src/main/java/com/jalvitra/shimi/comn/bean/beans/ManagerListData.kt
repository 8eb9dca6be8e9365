/*
 * Pairs ManagerTagTabBean tabs with a list of UserTagBean manage entries.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ManagerListData : Serializable {
    var tagList: List<ManagerTagTabBean> = ArrayList()
    var manageList: List<UserTagBean> = ArrayList()
}
