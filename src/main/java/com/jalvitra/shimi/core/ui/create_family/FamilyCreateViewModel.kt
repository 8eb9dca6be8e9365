/*
 * Holds the family screens' result live data and runs their requests on viewModelScope through
 * requestForViewModel, each with its own action and error-handler object. Create and update share
 * one cover rule: an empty cover or one starting with "http" is sent as it is, and any other value
 * goes to OssUploader under FAMILY_DIR first. For create, the returned url becomes form.pic before
 * the request. Results come back through createResult, updateResult, familyEditInfo and homeTown,
 * three of them also under a second name.
 */
package com.jalvitra.shimi.core.ui.create_family

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.EditHomeTownBean
import com.jalvitra.shimi.comn.bean.beans.FamilyEditInfo
import com.jalvitra.shimi.comn.bean.forms.FamilyCreateApplyForm
import com.jalvitra.shimi.comn.bean.forms.FamilyEditForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.net.services.UserService
import com.veldalin.maplib.LocationBean
import kotlinx.coroutines.launch

/**
 * Creating and editing a family: the requests are the pieces of this package (query, update,
 * hometown actions and their error handlers); a local cover goes to the object store first.
 */
class FamilyCreateViewModel : BaseViewModel() {

    /**
     * Built on first use by FamilyServiceProvider, then reused for every request.
     */
    val familyService: SocialApi by lazy { FamilyServiceProvider() }

    val homeTownService: UserService by lazy { HomeTownServiceProvider() }

    /**
     * Each result live data is made once, when the view model is constructed, so observers keep
     * the same instance.
     */
    val createResult: MutableLiveData<ReactiveData<VoidResult>> = CreateResultLiveDataProvider()

    val updateResult: MutableLiveData<ReactiveData<VoidResult>> = UpdateResultLiveDataProvider()

    /** The screen's name for [updateResult]. */
    val saveResult get() = updateResult

    val familyEditInfo: MutableLiveData<ReactiveData<FamilyEditInfo>> = FamilyEditInfoLiveDataProvider()

    /** The screen's name for [familyEditInfo]. */
    val familyInfo get() = familyEditInfo

    val homeTown: MutableLiveData<EditHomeTownBean> = HomeTownLiveDataProvider()

    /** The screen's name for [homeTown]. */
    val cityConfig get() = homeTown

    fun loadFamilyInfo(familyId: Long) {
        // Launched on viewModelScope, so an unfinished request is cancelled when the view model is
        // cleared. The query action and its error handler both receive this view model.
        viewModelScope.launch {
            requestForViewModel({ FamilyQueryAction(this@FamilyCreateViewModel, familyId)() },
                error = { FamilyQueryErrorHandler(this@FamilyCreateViewModel)(it) })
        }
    }

    fun loadCityConfig() {
        viewModelScope.launch {
            // Unlike the other handlers, HomeTownQueryErrorHandler is built without this view
            // model.
            requestForViewModel({ HomeTownQueryAction(this@FamilyCreateViewModel)() },
                error = { HomeTownQueryErrorHandler()(it) })
        }
    }

    fun familyUpdate(form: FamilyEditForm) {
        viewModelScope.launch {
            requestForViewModel({ FamilyUpdateAction(this@FamilyCreateViewModel, form)() },
                error = { FamilyUpdateErrorHandler(this@FamilyCreateViewModel)(it) })
        }
    }

    fun updateFamily(familyId: Long, name: String?, intro: String?, cover: String) {
        if (cover.isEmpty() || cover.startsWith("http")) {
            // A null name or intro is sent as an empty string.
            familyUpdate(FamilyEditForm(familyId, name.orEmpty(), intro.orEmpty(), cover))
        } else {
            // The update continues in FamilyCreateUploadCallback, which is given the id, name and
            // intro together with this view model.
            OssUploader.upload(cover, FAMILY_DIR, FamilyCreateUploadCallback(familyId, name.orEmpty(), intro.orEmpty(), this))
        }
    }

    fun createFamily(name: String?, intro: String?, cover: String, cityId: Int?, location: LocationBean?) {
        // cityId may be null and is passed as it is. Null name and intro become empty strings.
        val form = FamilyCreateApplyForm(name.orEmpty(), intro.orEmpty(), cover, cityId)
        // Without a location, the coordinate and address fields keep the form's own values.
        location?.let {
            // Coordinates are sent as decimal strings; for example, 30.25 becomes "30.25".
            form.lat = it.latitude.toString()
            form.lng = it.longitude.toString()
            form.province = it.province
            form.city = it.city
            form.district = it.district
        }
        if (cover.isEmpty() || cover.startsWith("http")) {
            applyCreate(form)
            return
        }
        OssUploader.upload(cover, FAMILY_DIR, object : OssUploader.UploadCallback {
            override fun onResult(code: Int, url: String?) {
                // Both a success code and a non-null url are needed. Anything else posts the
                // "上传失败" error to createResult and sends no create request.
                if (code == OssUploader.CODE_SUCCESS && url != null) {
                    form.pic = url
                    applyCreate(form)
                } else {
                    createResult.value = Exception("上传失败").toErrorData()
                }
            }

            // Upload progress is ignored.
            override fun onProgress(current: Long, total: Long) {}
        })
    }

    private fun applyCreate(form: FamilyCreateApplyForm) {
        viewModelScope.launch {
            requestForViewModel({
                // The unwrapped reply is wrapped as success data. A failure goes to
                // FamilyCreateErrorHandler instead.
                createResult.value = familyService.applyFamilyCreate(form).unwrapRoot().toSuccessData()
            }, error = { FamilyCreateErrorHandler(this@FamilyCreateViewModel)(it) })
        }
    }

    companion object {
        /**
         * Folder for uploaded covers, used by both create and update.
         */
        private const val FAMILY_DIR = "social/family"
    }
}
