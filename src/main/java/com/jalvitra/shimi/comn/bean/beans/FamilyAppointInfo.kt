package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyAppointInfo : Serializable {
    // The roles that can be appointed, each with its filled and total seats.
    var roleTypeList: List<FamilyRoleTypeBean> = ArrayList()
    // The members holding a role; familyRole names the section they belong to.
    var memberList: List<FamilyMember> = ArrayList()
}
