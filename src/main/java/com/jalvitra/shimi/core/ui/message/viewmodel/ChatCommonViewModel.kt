/*
 * Searches a remote meme service for a short, all-Chinese keyword and publishes the results
 * through meteData. queryEmoji filters and throttles the keyword, records it in mKeyWord, then
 * sends a signed request inside a coroutine. A reply is posted only if it still matches the latest
 * recorded keyword.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.SingleInternetMeme
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SearchApi
import com.jalvitra.shimi.comn.utils.CallManager
import kotlinx.coroutines.launch
import java.util.Locale

class ChatCommonViewModel : BaseViewModel() {
    private var lastQueryTime = 0L

    /**
     * An empty string returns true, but queryEmoji never passes one because it first rejects
     * lengths up to 1.
     */
    private fun isAllChinese(input: String): Boolean {
        return input.toCharArray().all { it in '\u4E00'..'\u9FA5' }
    }

    fun queryEmoji(keyWord: String) {
        // 如果关键字长度小于等于1或者大于等于6，则直接返回不执行查询
        if (keyWord.length <= 1 || keyWord.length >= 6) {
            return
        }

        // 如果关键字不是纯中文，则不执行查询
        if (!isAllChinese(keyWord)) {
            return
        }

        // 防抖机制：设置查询间隔
        val currentTime = System.currentTimeMillis()
        // A rejected call leaves lastQueryTime unchanged. For calls at 1000, 1300 and 1600 ms,
        // only the first and third run, since 600 >= 500.
        if (lastQueryTime != 0L && currentTime - lastQueryTime < queryIntervalMillis) {
            return // 如果距离上次查询时间太短，则不执行查询
        }
        lastQueryTime = currentTime
        mKeyWord = keyWord

        viewModelScope.launch {
            // Replies may arrive after newer queries have started. One for 你好 is still posted when
            // mKeyWord is 你好吗, but one for an unrelated word is dropped. A null reply or an error
            // posts nothing.
            requestForViewModel(request = {
                val searchHashMap = HashMap<String, String>()
                val mTimeStamp = System.currentTimeMillis().toString()
                searchHashMap["openid"] = openId
                searchHashMap["timestamp"] = mTimeStamp
                searchHashMap["sign"] = getSign(mTimeStamp)
                searchHashMap["keyword"] = keyWord
                searchHashMap["limit"] = "20"
                val shanMengBean =
                    shanMengService.search(map = searchHashMap) ?: return@requestForViewModel
                if ((mKeyWord.contains(shanMengBean.keyword)) || (shanMengBean.keyword.contains(
                        mKeyWord
                    ))
                ) {
                    meteData.postValue(shanMengBean.data)
                }

            }, error = { })
        }
    }

    private val openId = "YOUR_OPEN_ID"
    private val secret = "YOUR_SECRET"
    private var mKeyWord = ""

    val meteData by lazy { MutableLiveData<List<SingleInternetMeme>>() }

    private val shanMengService by lazy { ApiClient.createService(SearchApi::class.java) }

    /**
     * The signed timestamp must be the same string that is sent in the timestamp field.
     */
    private fun getSign(mTimeStamp: String): String {
        return CallManager.encodePassword("$openId#$secret#$mTimeStamp").uppercase(Locale.getDefault())
    }

    companion object {
        const val queryIntervalMillis = 500L
    }
}
