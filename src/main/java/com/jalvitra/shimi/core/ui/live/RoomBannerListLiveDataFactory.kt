/*
 * File-private factory that returns a new, unset LiveData for a nullable list of room banners per
 * call.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.RoomBanner

/**
 * 房间 banner 列表 livedata
 */
private object RoomBannerListLiveDataFactory : () -> MutableLiveData<ArrayList<RoomBanner>?> {
    override fun invoke() = MutableLiveData<ArrayList<RoomBanner>?>()
}
