/*
 * Backs the sign-up profile form: LiveData holders for nickname, avatar, birthday, loading and
 * one-shot events that the page observes. Each request method launches in viewModelScope through
 * requestForViewModel and reports through those holders. submitInfo writes the new profile into
 * UserSession before it raises mainEvent and finishEvent. uploadAvatar goes through OssUploader's
 * callback instead of a coroutine. The two lock flags let the page keep a nickname the user typed
 * when the sex is switched.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.UpdateSexBean
import com.jalvitra.shimi.comn.bean.forms.UpdateInformationForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.coroutines.launch

/**
 * 填写资料页（注册后完善头像、昵称、性别、生日）
 */
class FillInformationViewModel : BaseViewModel() {

    val userService: UserService by lazy { ApiClient.createService(UserService::class.java) }

    // 当前显示的昵称，以及按性别获取到的默认昵称
    val nickname = NicknameLiveDataFactory()
    val maleNickname = MaleNicknameLiveDataFactory()
    val femaleNickname = FemaleNicknameLiveDataFactory()

    // 上传后的头像地址
    val headerPic = AvatarLiveDataFactory()
    val birthday = DateLiveDataFactory()
    val groupDesc = GroupDescLiveDataFactory()
    val loading = LoadingStateLiveDataFactory()

    // initInfo 的结果；失败时发 null，页面只关闭进度条
    val mainEvent = MutableLiveData<UpdateSexBean?>()

    // updateCard 成功为 true，失败为 false
    val mainEnteredEvent = SuccessStateLiveDataFactory()

    val finishEvent = MutableLiveData<Boolean>()
    val judgeNextEvent = MutableLiveData<Boolean>()
    val autoSubmitEvent = MutableLiveData<Boolean>()
    val cancelConfirmFlag = MutableLiveData<Boolean>()
    val firstStepResult = MutableLiveData<Boolean>()
    val currentStep = StringLiveDataFactory()

    /**
     * True once the user typed a nickname of their own for that sex; switching sex then keeps it.
     */
    var isMaleLocked = false
        /**
         * Changed only through setMaleNicknameChanged and setFemaleNicknameChanged.
         */
        private set
    var isFemaleLocked = false
        private set

    fun setMaleNicknameChanged(changed: Boolean) {
        isMaleLocked = changed
    }

    fun setFemaleNicknameChanged(changed: Boolean) {
        isFemaleLocked = changed
    }

    /**
     * 获取随机昵称；skipNickname 为 true 时只更新该性别的默认昵称
     */
    fun randomizeInfo(sex: String, skipNickname: Boolean = false) {
        // Failures go to getRandomNicknameErrorCoroutine. Unlike submit, check and update, this
        // request does not pass showBusinessCodeError.
        viewModelScope.launch {
            requestForViewModel({
                getRandomNicknameCoroutine(sex, skipNickname)
            }, { error ->
                getRandomNicknameErrorCoroutine(error)
            })
        }
    }

    /**
     * 上传头像，成功后写入 headerPic
     */
    fun uploadAvatar(path: String?) {
        // A null or empty path returns at once, with no upload and no toast.
        if (path.isNullOrEmpty()) return
        OssUploader.upload(path, "user/head", object : OssUploader.UploadCallback {
            override fun onResult(code: Int, url: String?) {
                // Success needs both the success code and a non-empty url; a success code with an
                // empty url still shows the failure toast.
                if (code == OssUploader.CODE_SUCCESS && !url.isNullOrEmpty()) {
                    headerPic.value = url
                } else {
                    ToastUtils.show("头像上传失败，请重试")
                }
            }

            // Upload progress is ignored.
            override fun onProgress(current: Long, total: Long) {
            }
        })
    }

    /**
     * 提交资料，完成注册
     */
    fun submitInfo(headPic: String?, sex: String?, nickname: String?, inviteCode: String?, birthday: String?) {
        // All five values are copied as given, nulls included.
        val form = UpdateInformationForm().apply {
            this.headPic = headPic
            this.nickname = nickname
            this.sex = sex
            this.inviteCode = inviteCode
            this.birthday = birthday
        }
        viewModelScope.launch {
            requestForViewModel({
                // UserSession is updated before mainEvent and finishEvent, so observers of those
                // events read the new nickname, head picture and completion flag.
                val result = userService.initInfo(form).unwrapRoot()
                UserSession.setNickname(result.nickname)
                UserSession.setHeadPic(result.headPic)
                // A null sex leaves the stored sex unchanged.
                sex?.let { UserSession.setSex(it) }
                UserSession.setRegComplete(true)
                mainEvent.value = result
                finishEvent.value = true
            }, {
                // On failure only mainEvent gets null; finishEvent is not set.
                mainEvent.value = null
            }, showBusinessCodeError = true)
        }
    }

    /**
     * 校验昵称，通过后更新资料
     */
    fun checkNickName(nickname: String) {
        viewModelScope.launch {
            requestForViewModel({
                checkNickNameCoroutine(nickname)
            }, {
                // Failure reports false on mainEnteredEvent.
                mainEnteredEvent.value = false
            }, showBusinessCodeError = true)
        }
    }

    fun updateCard(form: UpdateInformationForm) {
        viewModelScope.launch {
            requestForViewModel({
                // finishEvent is set only if updateCardCoroutine returns without throwing; the
                // third block passed below sets loading to false.
                updateCardCoroutine(form)
                finishEvent.value = true
            }, {
                mainEnteredEvent.value = false
            }, {
                loading.value = false
            }, showBusinessCodeError = true)
        }
    }

    fun getRegPageInfo() {
        viewModelScope.launch {
            // There is no error block, so failures get requestForViewModel's default handling.
            requestForViewModel({
                getRegPageInfoCoroutine()
            })
        }
    }
}
