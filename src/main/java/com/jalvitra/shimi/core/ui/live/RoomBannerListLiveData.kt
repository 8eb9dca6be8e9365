/*
 * Each call returns a new, empty MutableLiveData holding an ArrayList of RoomBanner.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.RoomBanner
import java.util.ArrayList

internal val RoomBannerListLiveData: () -> MutableLiveData<ArrayList<RoomBanner>> = { MutableLiveData() }
