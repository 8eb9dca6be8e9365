/*
 * Keeps one process-wide instance of each shared view model, so every caller of a getter sees the
 * same object and state. Two are built eagerly when the object is first touched. The rest sit in
 * Kotlin lazy delegates and are built on the first call to their getter; lazy's default
 * synchronized mode means concurrent first calls still yield one instance. Several constructors
 * read CommonInit.instance.application, so it must be set before the relevant first access.
 */
package com.jalvitra.shimi.comn.manager

import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.viewmodel.AICallViewModel
import com.jalvitra.shimi.comn.viewmodel.AnonymousVoiceViewModel
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.viewmodel.ChatRoomUserInfoViewModel
import com.jalvitra.shimi.comn.viewmodel.CommonSendMsgViewModel
import com.jalvitra.shimi.comn.viewmodel.FamilyVoiceRoomViewModel
import com.jalvitra.shimi.comn.viewmodel.MessageViewModel
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel
import com.jalvitra.shimi.comn.viewmodel.PlayListenReportVM
import com.jalvitra.shimi.comn.viewmodel.ShareDataViewModel
import com.jalvitra.shimi.comn.viewmodel.TagManagerViewModel
import com.jalvitra.shimi.comn.viewmodel.VideoMatchViewModel

/**
 * Any member access builds the eager fields below, including banNiViewModel, which reads the
 * application at once.
 */
object ViewModelManager {
    //拔你
    val banNiViewModel = BanNiViewModel(CommonInit.instance.application)
    /**
     * This is private so callers go through the getter; the Lazy is created here, but
     * AnonymousVoiceViewModel is not built until value is read.
     */
    private val anonymousVoiceViewModelLazy = lazy {
        AnonymousVoiceViewModel()
    }
    private val familyVoiceRoomViewModelLazy = lazy {
        FamilyVoiceRoomViewModel()
    }
    private val videoMatchViewModelLazy = lazy {
        VideoMatchViewModel()
    }
    private val phoneCallViewModelLazy = lazy {
        PhoneCallViewModel(CommonInit.instance.application)
    }
    private val aiCallViewModelLazy = lazy {
        AICallViewModel()
    }
    /**
     * Built eagerly along with banNiViewModel, without an application argument.
     */
    val tagManagerViewModel = TagManagerViewModel()

    private val messageViewModelLazy = lazy {
        MessageViewModel()
    }

    private val chatRoomUserInfoViewModelLazy = lazy {
        ChatRoomUserInfoViewModel(CommonInit.instance.application)
    }
    private val commonSendMsgViewModelLazy = lazy {
        CommonSendMsgViewModel()
    }

    private val shareDataViewModelLazy = lazy {
        ShareDataViewModel(CommonInit.instance.application)
    }

    private val playListenReportVMLazy = lazy {
        PlayListenReportVM()
    }

    /**
     * Each getter reads value, which creates the instance on the first call and returns the cached
     * one afterward.
     */
    fun getAICallViewModel() = aiCallViewModelLazy.value
    fun getChatRoomUserInfoViewModel() = chatRoomUserInfoViewModelLazy.value
    fun getCommonSendMsgViewModel() = commonSendMsgViewModelLazy.value
    fun getFamilyVoiceRoomViewModel() = familyVoiceRoomViewModelLazy.value
    fun getAnonymousVoiceViewModel() = anonymousVoiceViewModelLazy.value
    fun getMessageViewModel() = messageViewModelLazy.value
    fun getPhoneCallViewModel() = phoneCallViewModelLazy.value
    fun getPlayListenReportVM() = playListenReportVMLazy.value
    fun getShareDataViewModel() = shareDataViewModelLazy.value
    fun getVideoMatchViewModel() = videoMatchViewModelLazy.value
}
