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
) : Parcelable
