/*
 * Loads one ornament tab's dress data for a list screen and lets the user equip or unequip an
 * item. Each emission of queryState triggers a first-page request, which resets the paging offset.
 * The first page is flattened into a MultiBean list with headers, and the preselected item is
 * published to showStyleResult. queryNextData then pages through the "all" list using offset, and
 * equipOrnamentCenterDress reports its outcome through equipStatus.
 */
package com.jalvitra.shimi.core.ui.ornament

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDress
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDressItem
import com.jalvitra.shimi.comn.bean.beans.UserInfo
import com.jalvitra.shimi.comn.bean.forms.OrnamentCenterForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService

import kotlinx.coroutines.launch

class OrnamentCenterTabViewModel : BaseViewModel() {
    companion object {
        const val PAGE_SIZE = 2
    }

    var mUserInfo: UserInfo? = null
    /**
     * Counts the "all" list items received since the last first-page load and is sent as the
     * paging offset, so load-more requests continue from there.
     */
    private var offset: Int = 0
    val equipStatus by lazy { MutableLiveData<ReactiveData<OrnamentCenterForm>>() }
    val loadMoreResult by lazy { MutableLiveData<ReactiveData<OrnamentCenterDress>>() }
    val showStyleResult by lazy { MutableLiveData<OrnamentCenterDressItem>()}
    val showBadgePreview:MutableLiveData<MutableList<OrnamentCenterDressItem>> by lazy { MutableLiveData()}
    var mTabType: String = ""

    private val userService by lazy { ApiClient.createService(UserService::class.java) }
    /**
     * switchMap starts a fresh request for each queryState value, and only the latest request's
     * result reaches observers.
     */
    val firstResult: LiveData<ReactiveData<OrnamentCenterDress>> = queryState.switchMap {
        liveData<ReactiveData<OrnamentCenterDress>> {
            requestForViewModel({
                // Resetting here makes a refresh page from the beginning even after earlier
                // load-more calls.
                offset = 0
                val form = OrnamentCenterForm(mTabType)
                val unwrapRoot = userService.getOrnamentDressInfo(form).unwrapRoot()
                mUserInfo = unwrapRoot.userInfo
                firstDataProcessor(unwrapRoot,true)
                emit(unwrapRoot.toSuccessData())
            },{
                emit(it.toErrorData())
            },needLoadState = false)
        }
    }

    /**
     * Builds dress.data as a flat list in which MultiBean type 1 is a section header, type 2 is an
     * empty-state title and type 0 is a dress item.
     */
    private fun firstDataProcessor(dress:OrnamentCenterDress, isPull: Boolean):OrnamentCenterDress{
        val list = arrayListOf<MultiBean>()
        if (isPull) {
            list.add(MultiBean(1, "已拥有"))
            // At most one item gets sel per first-page pass, and this flag blocks any later
            // candidate.
            var notSelectedFirst = true // 尚未选中任何装扮时为 true
            // Read before the Medal padding, so blank padding items never count as in-use items.
            val haveEmpty = dress.useList.isEmpty()
            if (mTabType == "Medal"){ //勋章
                if (!haveEmpty){
                    // Pads to two preview slots. Example: one medal in use gives diff 1, so one
                    // blank item is appended.
                    val diff = 2 - dress.useList.size
                    if (diff > 0){
                        repeat(diff){
                            dress.useList.add(OrnamentCenterDressItem())
                        }
                    }
                    showBadgePreview.value = dress.useList
                }else{
                    val emptyList = arrayListOf<OrnamentCenterDressItem>()
                    repeat(2){
                        emptyList.add(OrnamentCenterDressItem())
                    }
                    showBadgePreview.value = emptyList
                }
            }
            // A Medal tab with an empty useList reaches this check unpadded, because padding only
            // happens when useList was already non-empty.
            if(dress.useList.isEmpty() && dress.haveList.isEmpty()) {
                val title = when(mTabType) {
                    "Medal" -> "未获得勋章"
                    "HeadFrame" -> "未获得头像框"
                    "Car" -> "未获得座驾"
                    "ChatBubble" -> "未获得消息气泡"
                    else -> ""
                }
                list.add(MultiBean(2, title))
            } else {
                dress.haveList.forEachIndexed { index, item ->
                    item.hold = true
                    // If nothing is in use, the first owned item is selected; otherwise the first
                    // owned item with equip set is selected.
                    if (haveEmpty && index == 0){ // 没有使用中的装扮时选中第一个
                        item.sel = true
                        showStyleResult.value = item
                        notSelectedFirst = false
                    }else if (notSelectedFirst && item.equip){
                        item.sel = true
                        showStyleResult.value = item
                        notSelectedFirst = false
                    }
                    list.add(MultiBean(0, item))
                }
            }
            if (dress.allList.isNotEmpty()) {
                list.add(MultiBean(1, "全部"))
                // Example: a first page with 10 "all" items leaves offset at 10 for the next
                // request.
                offset += dress.allList.size
                dress.allList.forEachIndexed { index, item ->
                    if (index == 0 && notSelectedFirst) {
                        item.sel = true
                        showStyleResult.value = item
                        notSelectedFirst = false
                    }
                    list.add(MultiBean(0, item))
                }
            }
        } else {
            // Load-more pages add only plain items, without headers, empty titles or selection, so
            // they can be appended to the first page's list.
            dress.allList.forEach {
                list.add(MultiBean(0, it))
            }
        }
        // Lets observers tell a first-page result from an appended page.
        dress.pull = isPull

        dress.data = list
        return dress
    }

    fun queryNextData() {
        viewModelScope.launch {
            requestForViewModel({
                val form = OrnamentCenterForm(mTabType, offset )
                val server = userService.listOrnamentDress(form).unwrapRoot()
                // Offset is advanced only here for later pages, because the isPull false path of
                // firstDataProcessor leaves it untouched.
                offset += server.allList.size
                firstDataProcessor(server, false)
                loadMoreResult.value = server.toSuccessData()
            },{
                loadMoreResult.value =  it.toErrorDataWithQuery(QueryType.LOAD_MORE)
            },needLoadState = true)
        }
    }

    /**
     *  装备
     * */
    fun equipOrnamentCenterDress(prodId:Long, equip:Boolean){
        viewModelScope.launch {
            requestForViewModel({
                
                val form = OrnamentCenterForm(mTabType, prodId = prodId)
                // The equip flag is sent to the server as the string "True" or "False".
                form.equip = if (equip)"True" else "False"
                userService.equipOrnament(form).unwrapRoot()
                // Observers receive the form itself, so they can read which prodId changed and in
                // which direction.
                equipStatus.value = form.toSuccessData()
            },{
                equipStatus.value = it.toErrorData()
            })
        }
    }
}
