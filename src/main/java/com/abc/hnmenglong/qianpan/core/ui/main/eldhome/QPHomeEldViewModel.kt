package com.abc.hnmenglong.qianpan.core.ui.main.eldhome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.toSuccessData

/**
 * The second skin's home, shared by its tabs: the tab list (local, as the main skin's), the list's
 * scroll state and the user just greeted, whom the home's strike-up card offers to chat with.
 */
class QPHomeEldViewModel : BaseViewModel() {

    val tabs = arrayListOf(
        PagerTab("推荐", "NearBy"),
        PagerTab("新人", "RecentUser")
    )

    private val local = MutableLiveData<ReactiveData<ArrayList<PagerTab>>>()
    val localData: LiveData<ReactiveData<ArrayList<PagerTab>>> = local

    /** Set by a tab when a greeting succeeds. */
    val socialActionBlock = MutableLiveData<EldUserInfo?>()

    /** The strike-up card's user: the one just greeted. */
    val strikeUpUser: MutableLiveData<EldUserInfo?> get() = socialActionBlock

    val scrollState = MutableLiveData<Int>()

    fun queryInfo() {
        local.value = tabs.toSuccessData()
    }
}
