package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.ManagerTagTabBean
import com.jalvitra.shimi.comn.bean.beans.UserTagBean
import com.jalvitra.shimi.comn.bean.forms.TagListForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.net.services.TagApi
import kotlinx.coroutines.launch

/**
 * The user's tag management, shared through ViewModelManager: the tag tabs with the tags the user
 * manages, unliking tags, and saving the managed list.
 */
class TagManagerViewModel : BaseViewModel() {

    private val tagApiLazy = lazy(TagApiServiceProvider)

    fun tagApi(): TagApi = tagApiLazy.value

    /** The tags the user manages, as the last tab list load returned them. */
    val manageList = mutableListOf<UserTagBean>()

    /** True once a tab list load has filled manageList. */
    val loaded: MutableLiveData<Boolean> by lazy(FlagLiveDataSupplier)

    /** The tag tabs; loaded when first observed. */
    val tagTabList: LiveData<ReactiveData<List<ManagerTagTabBean>>> by lazy {
        liveData<ReactiveData<List<ManagerTagTabBean>>>(block = TabListFlowProducer(this))
    }

    val cancelLikeResult by lazy { MutableLiveData<ReactiveData<UserTagBean>>() }

    val groupLikeResult by lazy { MutableLiveData<ReactiveData<UserTagBean>>() }

    val saveResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /** The last tag whose like state changed, for the lists to redraw it. */
    val tagChange by lazy { MutableLiveData<UserTagBean>() }

    fun cancelLike(bean: UserTagBean) {
        viewModelScope.launch {
            requestForViewModel(CancelLikeAction(this@TagManagerViewModel, bean), CancelLikeErrorHandler(this@TagManagerViewModel))
        }
    }

    /** Unlikes a tag shown inside a tag group. */
    fun cancelGroupLike(bean: UserTagBean) {
        viewModelScope.launch {
            requestForViewModel(CancelGroupLikeAction(this@TagManagerViewModel, bean), CancelGroupLikeErrorHandler(this@TagManagerViewModel))
        }
    }

    /** tagIds: the managed tag ids joined with ",". */
    fun saveTagList(tagIds: String) {
        viewModelScope.launch {
            requestForViewModel({
                val result = tagApi().saveManage(TagListForm(tagIds)).unwrapRoot()
                saveResult.value = result.toSuccessData()
            }, SaveTagListErrorHandler(this@TagManagerViewModel))
        }
    }

    /**
     * Keeps manageList in step with a like change: the managed entry of the same tag takes the new
     * like state. A level 1 bean names a parent tag; it is passed on as is.
     */
    fun updateTag(bean: UserTagBean) {
        if (bean.level != 1) {
            manageList.firstOrNull { it.tagId == bean.tagId }?.like = bean.like
        }
        tagChange.value = bean
    }
}
