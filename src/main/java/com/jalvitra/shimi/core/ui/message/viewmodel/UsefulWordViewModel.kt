/*
 * Keeps the saved chat phrases in LiveData and sends add, delete and edit requests for them
 * through SocialApi, each in a viewModelScope coroutine wrapped by requestForViewModel. Add and
 * delete end by calling getWordsList, so wordsList is reloaded from the server. Edit instead posts
 * the single changed item on needUpdateWords for observers to patch locally.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.SingleUsefulWords
import com.jalvitra.shimi.comn.bean.forms.AddWordsForm
import com.jalvitra.shimi.comn.bean.forms.UpdateWordsForm
import com.jalvitra.shimi.comn.bean.forms.WordsIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class UsefulWordViewModel : BaseViewModel() {

    companion object {
        private val editActionName = "ACTION_EDIT"

        val actionEdit
            get() = editActionName

        private val deleteActionName = "ACTION_DELETE"

        val actionDelete
            get() = deleteActionName
    }

    // 当前操作的数据
    var currentWordsBean: SingleUsefulWords? = null

    /**
     * Created on first access and then reused for every request from this view model.
     */
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }
    
    val wordsList by lazy { MutableLiveData<List<SingleUsefulWords>>() }
    /**
     * Carries one edited item rather than a fresh list, so observers must apply the change
     * themselves.
     */
    val needUpdateWords by lazy { MutableLiveData<SingleUsefulWords>() }
    val wordsAddResult by lazy { MutableLiveData<Boolean>() }
    val actionData by lazy { MutableLiveData<String>() }

    fun getWordsList() {
        viewModelScope.launch {
            this@UsefulWordViewModel.requestForViewModel(
                request = {
                    val root = socialService.fetchChatWords()
                    val data = root.unwrapRoot()
                    wordsList.value = data.list
                }
            )
        }
    }

    /**
     * wordsAddResult becomes true only if unwrapRoot returns without throwing. getWordsList then
     * launches a separate coroutine, so the reloaded list arrives after the add result.
     */
    fun saveSingleWords(words: String) {
        viewModelScope.launch {
            this@UsefulWordViewModel.requestForViewModel(
                request = {
                    val root = socialService.addChatWords(AddWordsForm(words))
                    root.unwrapRoot()
                    wordsAddResult.value = true
                    getWordsList()
                }
            )
        }
    }

    /**
     * No LiveData reports the result of this request, so callers see a deletion only through the
     * reloaded wordsList.
     */
    fun deleteSingleWords(wordsId: Long) {
        viewModelScope.launch {
            this@UsefulWordViewModel.requestForViewModel(
                request = {
                    val root = socialService.deleteChatWords(WordsIdForm(wordsId))
                    root.unwrapRoot()
                    getWordsList()
                }
            )
        }
    }

    /**
     * Builds the updated item from the arguments rather than from the response; for example, id 7
     * with text "hi" yields SingleUsefulWords("hi", 7).
     */
    fun editSingleWords(wordsId: Long, wordsContent: String) {
        viewModelScope.launch {
            this@UsefulWordViewModel.requestForViewModel(
                request = {
                    val root = socialService.updateChatWords(UpdateWordsForm(wordsContent, wordsId))
                    root.unwrapRoot()
                    val words = SingleUsefulWords(wordsContent, wordsId)
                    needUpdateWords.value = words
                }
            )
        }
    }

}
