package com.jalvitra.shimi.comn.bean

import java.io.Serializable

/**
 * Body of a "JoinFamily" group message: the text announcing the new member.
 */
class GroupJoinMessageBean : Serializable {
    var content: String = ""
}
