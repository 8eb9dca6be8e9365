package com.jalvitra.shimi.core.ui.level

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserLevelInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel

/** The level headers of [LevelTabFragment]: wealth and charm, set from the tab's refreshed data. */
class LevelCenterViewModel : BaseViewModel() {
    val caifuInfo: LiveData<UserLevelInfo> = MutableLiveData()
    val charmInfo: LiveData<UserLevelInfo> = MutableLiveData()
}
