/*
 * Data for the family list page: a RootListData page of HotFamilyInfo, one recommended family, and
 * play and ad lists. All of these start non-null.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.basic.RootListData
import java.io.Serializable

class FamilyListHomeInfo : Serializable {
    var page: RootListData<HotFamilyInfo> = RootListData<HotFamilyInfo>()
    // A familyId of 0 means there is no recommendation.
    var recommendFamily: FamilyInfo = FamilyInfo()
    var intimatePlayList: List<SingleIntimatePlay> = ArrayList()
    var adList: List<AdInfoBean> = ArrayList()
}
