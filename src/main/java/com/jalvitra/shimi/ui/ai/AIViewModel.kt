package com.jalvitra.shimi.ui.ai

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.AIBean
import com.jalvitra.shimi.comn.bean.beans.AICreateBean
import com.jalvitra.shimi.comn.bean.beans.AILoveStoryBean
import com.jalvitra.shimi.comn.bean.beans.AISayStoryBean
import com.jalvitra.shimi.comn.bean.beans.HomePagePicBean
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.net.services.AiService
import kotlinx.coroutines.launch

/**
 * The AI screens' view model: the hall's list of AI characters; detail, tags, create, edit, cover and
 * delete through the first-commit pieces of this package.
 */
class AIViewModel : BaseViewModel() {

    val aiService: AiService by lazy { ApiServiceProvider() }

    /** Pages of the hall list; isPull marks a first page. */
    val hallList = MutableLiveData<ReactiveData<RootListData<AIBean>>>()
    private var hallOffset = 0

    fun loadHall(type: QueryType) {
        if (type != QueryType.LOAD_MORE) hallOffset = 0
        viewModelScope.launch {
            requestForViewModel({
                val page = aiService.listRobots(OffsetForm(hallOffset)).unwrapRoot()
                page.isPull = type != QueryType.LOAD_MORE
                hallOffset += page.list.size
                hallList.value = page.toSuccessData().also { it.queryType = type }
            }, {
                hallList.value = it.toErrorDataWithQuery(type)
            }, needLoadState = type == QueryType.INIT)
        }
    }

    // ---------------------------------------------------------------- detail, create, edit

    /** The robot being edited; the detail loader publishes it as [detail]. */
    val robotDetail = MutableLiveData<AIBean>()
    val detail: MutableLiveData<AIBean> get() = robotDetail

    val aiTags by lazy(TagsLiveDataFactory)
    val tags get() = aiTags

    /** Result of the text check of a custom tag: false on any failure. */
    val checkResult = MutableLiveData<Boolean>()
    val createResult = MutableLiveData<AICreateBean>()
    val loveStory = MutableLiveData<AILoveStoryBean>()

    /** The generated prologue; the create piece publishes it as [saySpeech]. */
    val sayStory = MutableLiveData<AISayStoryBean>()
    val saySpeech: MutableLiveData<AISayStoryBean> get() = sayStory

    val editResult = MutableLiveData<Boolean>()

    /** Tag limits of the create and edit screens, each under the names their callers use. */
    val maxCharacterCount = 5
    val maxHobbyCount = 5
    val maxSpeakStyleCount = 5
    fun maxPersonalityTags() = maxCharacterCount
    fun maxHobbyTags() = maxHobbyCount
    fun maxLanguageTags() = maxSpeakStyleCount
    fun maxInterestTags() = maxHobbyCount

    /** The result of the custom-tag text check, as the input dialog reads it. */
    fun submitResult(): MutableLiveData<Boolean> = checkResult

    /** The robot the my-AI list's operate dialog asks to edit. */
    val editId = MutableLiveData<Long?>()

    /** The signed-in user's own AI characters. */
    val myList by lazy(MyBeanLiveDataFactory)

    val voiceList by lazy(VoiceListLiveDataFactory)

    fun loadMyList() {
        viewModelScope.launch { requestForViewModel({ myList.value = aiService.aiMyList().unwrapRoot() }) }
    }

    fun loadTags() {
        viewModelScope.launch { requestForViewModel({ aiTags.value = aiService.aiTags().unwrapRoot() }) }
    }

    fun loadVoices() {
        viewModelScope.launch { requestForViewModel({ voiceList.value = aiService.aiSoundList().unwrapRoot() }) }
    }

    /** The robot id just deleted. */
    val deletedId by lazy(IdLiveDataFactory)

    /** The cover just saved, with its id; the cover piece publishes it as [updatedPicLiveData]. */
    val coverPicResult = MutableLiveData<HomePagePicBean>()
    private val picResult = MutableLiveData<HomePagePicBean>()

    fun aiServiceOf(): AiService = aiService
    fun picLiveData(): MutableLiveData<HomePagePicBean> = picResult
    fun updatedPicLiveData(): MutableLiveData<HomePagePicBean> = coverPicResult

    fun loadRobotDetail(id: Long) {
        viewModelScope.launch { requestForViewModel({ aiDetailLoader(this@AIViewModel, id) }) }
    }

    fun checkText(text: String) {
        viewModelScope.launch {
            requestForViewModel({ checkTagCoroutine(this@AIViewModel, text) }, { checkTagErrorHandler(this@AIViewModel, it) })
        }
    }

    fun createRobot(bean: AIBean) {
        viewModelScope.launch { requestForViewModel({ createAICoroutine(this@AIViewModel, bean) }, { createAIErrorHandler(it) }) }
    }

    fun editRobot(bean: AIBean) {
        viewModelScope.launch {
            requestForViewModel({
                aiService.editRobot(bean).unwrapRoot()
                editResult.value = true
            }, showBusinessCodeError = true)
        }
    }

    fun updateCover(robotId: Long, coverId: Long?, coverPic: String?) {
        viewModelScope.launch {
            requestForViewModel({ coverUpdateSuspend(this@AIViewModel, robotId, coverId, coverPic) }, { coverUpdateErrorHandler(it) })
        }
    }

    /** A cover removed: the update without a picture. */
    fun deleteCover(robotId: Long, coverId: Long, coverPic: String?) = updateCover(robotId, coverId, coverPic)

    fun delete(id: Long) {
        viewModelScope.launch { requestForViewModel({ deleteAICoroutine(this@AIViewModel, id) }, { deleteAIErrorHandler(it) }) }
    }

    /** The list after a delete: the hall, from its first page. */
    fun refreshList() {
        loadHall(QueryType.REFRESH)
    }
}
