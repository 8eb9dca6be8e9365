/*
 * VIP center state: flags, two protocol URLs, pay types, two template lists (plain and cycle pay)
 * and privileges. All lists start empty rather than null.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VipCenterInfo : Serializable {
    var opened: Boolean = false
    var hasCyclePay: Boolean = false
    var autoChooseAgreement: Boolean = false
    var protocolUrl: String = ""
    var cyclePayProtocolUrl: String = ""
    var payTypes: List<String> = ArrayList()
    var tplList: List<VipTpl> = ArrayList()
    var cyclePayTplList: List<VipTpl> = ArrayList()
    var privilegeList: List<VipPrivilege> = ArrayList()
}
