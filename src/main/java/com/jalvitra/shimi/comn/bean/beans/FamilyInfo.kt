package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable: RecommendFamilyFragment passes it through Bundle.putParcelable.
@Parcelize
class FamilyInfo(
    var familyId: Long = 0,
    var familyName: String = "",
    var coverPic: String = "",
    var familyLevel: Int = 0,
    // Member count as the group chat's title shows it, e.g. "12人".
    var numText: String = "",
    // Badge of the family's contribution rank; empty: the default entry icon.
    var rankPic: String = "",
    var onlineNum: Int = 0,
    var onlineList: List<FamilyMember> = ArrayList(),
) : Parcelable
