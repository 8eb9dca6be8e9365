package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import com.chad.library.adapter.base.entity.node.BaseNode
import kotlinx.parcelize.Parcelize

// Parcelable: member pickers return it through putParcelableArrayListExtra. It is also a leaf
// node of the family role tree adapter. A userId of 0 marks an empty seat or an invite entry.
@Parcelize
class FamilyMember(
    var userId: Long = 0,
    var nickname: String = "",
    var headPic: String = "",
    var headFrame: String = "",
    var sex: String = "",
    var age: Int = 0,
    var charmLevel: Int = 0,
    var userLevel: Int = 0,
    var familyRole: String = "",
    var familyRolePic: String = "",
    var canManager: Boolean = false,
    // Weekly contribution.
    var contribution: Long = 0,
    // Ranking score of online users, highest first.
    var score: Long = 0,
    var onlineStatus: String = "",
    var onlineStatusText: String = "",
    // Voice room seat index.
    var micNo: Int = 0,
    var lock: Boolean = false,
    var mute: Boolean = false,
    var muteOther: Boolean = false,
    var speak: Boolean = false,
    // Local selection state in batch mode.
    var select: Boolean = false,
) : BaseNode(), Parcelable {
    override val childNode: MutableList<BaseNode>?
        get() = null
}
