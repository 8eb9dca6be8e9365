/*
 * Loads the private-chat history with one user from RongIMClient in pages and turns the supported
 * message types into ChatContent rows for messageListData. The target id must be in targetIdData
 * before getMessageList is called. Each successful page is parsed on a background coroutine,
 * reversed, and posted. It then asks for the next older page using lastMessageId. This repeats
 * until firstPagerCount reaches firstPagerCountMax or a page comes back shorter than pageSize. The
 * firstPagerCount counter keeps counting across every call made on the same instance.
 */
package com.jalvitra.shimi.ui.report

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.ChatContent
import com.jalvitra.shimi.comn.bean.beans.SingleInternetMeme
import com.jalvitra.shimi.comn.bean.message.ChatGiftBean
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatReportViewModel : BaseViewModel() {
    /**
     * The peer's user id, which is used as the conversation target id. If it has no value, nothing
     * is requested.
     */
    val targetIdData by lazy { MutableLiveData<Long>() }
    /**
     * Receives one RootListData per fetched page, or one empty page when a request fails.
     */
    val messageListData by lazy { MutableLiveData<RootListData<ChatContent>>() } //消息列表

    //获取历史记录
    fun getMessageList(oldestId: Int = -1) {
        // If no target is set, the method returns without posting anything, so observers get no
        // end-of-loading signal.
        val targetId = targetIdData.value ?: return
        // Up to pageSize messages are requested before oldestId. The value -1 is what this code
        // treats as the first page. Later calls pass the previous page's lastMessageId.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId.toString(), oldestId, pageSize,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(list: List<Message>?) {
                    // Conversion runs on Dispatchers.Default, so results must be posted with
                    // postValue rather than set directly.
                    viewModelScope.launch(Dispatchers.Default) {
                        val irAssistantMessageList = arrayListOf<ChatParseMessage>()
                        // A null list is treated as an empty page. Every message is converted
                        // before filtering.
                        list?.let { irAssistantMessageList.addAll(it.map { ConversationConverter.instance.toChatParseMessage(it) }) }
                        //过滤
                        val fArr = irAssistantMessageList.filter {
                            // Only these six types are kept. A page can therefore give fewer rows
                            // than messages fetched, but isEnd still counts the raw list.
                            it.msgType == "Text" || it.msgType == "Expression_Animation" || it.msgType == "Pic" ||
                                    it.msgType == "Expression_Image" || it.msgType == "Audio" || it.msgType == "Gift"
                        }
                        //转换成ChatContent
                        val eventBusList = fArr.map { item ->
                            //消息内容
                            var content = ""
                            // These are the defaults. A "Pic" whose content is neither
                            // ChatImageBean nor SingleInternetMeme keeps an empty content string.
                            var type = "Text"
                            var duration = 0L
                            when (item.msgType) {
                                "Text" -> {
                                    content = item.content as String
                                    type = "Text"
                                }
                                "Expression_Image", "Pic" -> {
                                    // Both image kinds are shown as "Pic". The remote URL is
                                    // preferred over the thumbnail, and for memes webp is
                                    // preferred over gif.
                                    type = "Pic"
                                    val picContent = item.content
                                    if (picContent is ChatImageBean) {
                                        if (picContent.remoteUrl.isNotEmpty()) {
                                            content = picContent.remoteUrl
                                        }else{
                                            content = picContent.thumUrl
                                        }
                                    } else if (picContent is SingleInternetMeme) {
                                        if (picContent.thumb.webp.isNotEmpty()) {
                                            content = picContent.thumb.webp
                                        }else{
                                            content = picContent.thumb.gif
                                        }
                                    }
                                }
                                "Audio" -> {
                                    content = (item.content as ChatVoiceBean).remoteUrl
                                    // The cast on the line above lets item.content be used here as
                                    // a ChatVoiceBean.
                                    duration = (item.content).duration
                                    type = "Audio"
                                }
                                "Expression_Animation" -> {
                                    val name = (item.content as ExpressionAnimationBean).name
                                    // The animation name is resolved to its drawable. The
                                    // finger-guessing and dice icons become game rows with fixed
                                    // labels, and any other animation becomes a plain Text label.
                                    when (EmotionParser.getEmotionRes(name)) {
                                        R.drawable.icon_caiquan -> {
                                            content = "特权表情[猜拳]"
                                            type = "FingerGame"
                                        }
                                        R.drawable.icon_shaizi -> {
                                            content = "特权表情[筛子]"
                                            type = "DiceGame"
                                        }
                                        else -> {
                                            content = "特权表情"
                                            type = "Text"
                                        }
                                    }
                                }
                                "Gift" -> {
                                    val giftObj = item.content as ChatGiftBean
                                    // For example, a gift named "Rose" with count 3 becomes
                                    // "Rose*3".
                                    content = giftObj.giftName + "*" + giftObj.count
                                    type = "Gift"
                                }
                            }
                            val timestamp = item.message.sentTime
                            // A new formatter is created for each message, so no SimpleDateFormat
                            // instance is shared. The sentTime milliseconds are formatted in the
                            // device's default time zone.
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
                            val date = Date(timestamp)
                            val formattedDate = sdf.format(date)
                            ChatContent(item.senderUserId, type, content, formattedDate).apply {
                                // Messages already recorded in SessionStore.codes come back
                                // pre-selected, so selections survive reloading.
                                isSelected = SessionStore.codes.contains(item.messageId)
                                headPic = item.userInfo.sender.headPic
                                nickName = item.userInfo.sender.nickname
                                messageId = item.messageId
                                // This@apply is needed because the local duration variable shadows
                                // the ChatContent property.
                                this@apply.duration = duration
                                this@apply.sentTime = item.message.sentTime
                            }
                        }.toMutableList()
                        // The rows are reversed so they come out in the opposite order to the
                        // returned list.
                        eventBusList.reverse()
                        //拉取下来的数据判断是否到底了
                        val isEnd = (list?.size ?: 0) < pageSize
                        // This uses the raw list, not the filtered one, so paging still moves on
                        // when the last message was dropped. An empty page resets the value to -1.
                        this@ChatReportViewModel.lastMessageId = list?.lastOrNull()?.messageId ?: -1
                        // The first flag is true only for the initial request. The last flag means
                        // more pages may exist. For example, 100 returned messages gives true and
                        // 37 gives false.
                        messageListData.postValue(RootListData(oldestId == -1, eventBusList, !isEnd))

                        firstPagerCount++
                        log("p0=${list?.size} firstPagerCount=$firstPagerCount")
                        // With pageSize 100 and firstPagerCountMax 10, one instance loads at most
                        // 1000 messages automatically. The count only grows, so later calls stop
                        // once it reaches the limit.
                        if (firstPagerCount < firstPagerCountMax && !isEnd) {
                            // Each further page is requested from inside the coroutine and posted
                            // on its own, not merged with earlier pages.
                            getMessageList(this@ChatReportViewModel.lastMessageId)
                        }
                    }
                }

                // Errors are logged and an empty page with no more pages is posted, so the UI sees
                // loading end.
                override fun onError(code: RongIMClient.ErrorCode?) {
                    Log.i("ErrorCode", "${code?.name}   ccc   ${code?.value}")
                    messageListData.postValue(RootListData(oldestId == -1, mutableListOf<ChatContent>(), false))
                }
            })
    }

        //首次进入页面的页数
        var firstPagerCount = 0
        //消息记录内存中可存放的最后一条的key
        var lastMessageId = -1
        //请求次数(最多请求多少次)
        val firstPagerCountMax = 10
        //每次请求多少条
        val pageSize = 100
    }
