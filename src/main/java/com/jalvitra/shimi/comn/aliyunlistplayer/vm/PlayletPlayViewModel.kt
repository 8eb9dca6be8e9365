package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AdAward
import com.jalvitra.shimi.comn.bean.beans.QianPlayInfo
import com.jalvitra.shimi.comn.bean.beans.UnlockAdBean
import com.jalvitra.shimi.comn.bean.beans.VipGuideBuyBean
import com.jalvitra.shimi.comn.bean.beans.WatchVideoRewardDetailBean
import com.jalvitra.shimi.comn.bean.forms.OrderNoForm
import com.jalvitra.shimi.comn.bean.forms.PlayletEndForm
import com.jalvitra.shimi.comn.bean.forms.PlayletStartForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.net.services.VideoRepository

class PlayletPlayViewModel : BaseViewModel() {

    private val service = VideoRepository

    val playStateLiveData by lazy { MutableLiveData<Int>() }
    val adAwardLiveData by lazy { MutableLiveData<AdAward?>() }
    val vipGuideBuyLiveData by lazy { MutableLiveData<VipGuideBuyBean>() }
    val watchRewardLiveData by lazy { MutableLiveData<WatchVideoRewardDetailBean>() }
    val showUnlockSingleDialogLiveData by lazy { MutableLiveData<UnlockAdBean>() }
    val showLimitAccess by lazy { MutableLiveData<Boolean>() }

    /**
     * 剧集链接，key: 剧集
     */
    private val playInfoMap = mutableMapOf<String, QianPlayInfo>()

    /**
     * 当前正在播放的播放日志
     */
    var playLogId: String? = null

    var currentPlayState = 0

    /**
     * 提交剧集开始播放请求
     */
    fun playStart(form: PlayletStartForm) {
        launch {
            onRequest {
                val resp = service.startPlayback(form).unwrapRoot()
                // Each successful start replaces the log id, so only the latest playback is
                // tracked.
                playLogId = resp.playLogId
                playStateLiveData.value = currentPlayState
                resp.playInfo?.let {
                    // Keyed by episode number as text; a later start for the same episode
                    // overwrites the entry.
                    playInfoMap[it.episode.toString()] = it
                }

                ViewModelManager.getInstance().redPacketBubbleLiveData.value = resp.redPacketBubble
            }
            // Start failures are ignored; playLogId keeps its earlier value.
            onError {
            }
        }
    }

    /**
     * 提交结束播放请求
     */
    fun playEnd(form: PlayletEndForm) {
        launch {
            onRequest {
                service.endPlayback(form).unwrapRoot()
            }
            onError {
            }
        }
    }

    /**
     * 提交剧集结束播放请求
     */
    fun playStop(form: PlayletEndForm) {
        launch {
            onRequest {
                service.stopPlayback(form).unwrapRoot()
            }
            onError {
            }
        }
    }

    /**
     * 查询广告奖励：有来源订单号时在已有奖励上累加金豆，否则直接替换
     */
    fun queryAdAward(form: OrderNoForm) {
        launch {
            onRequest {
                service.getAdAward(form).unwrapRoot().let {
                    val sourceOrderNoSize = form.sourceOrderNo.length
                    if (sourceOrderNoSize > 0) {
                        val oldAwardBean = adAwardLiveData.value
                        // Adds the held and the new award beans, counting a missing one as 0; e.g.
                        // 30 held plus 20 returned gives 50.
                        val finalAward = (oldAwardBean?.detail?.awardBeans ?: 0) + (it.detail?.awardBeans ?: 0)
                        // The held bean is changed in place and set again so observers fire; its
                        // other fields are kept, and with no held award the value becomes null.
                        adAwardLiveData.value = oldAwardBean?.also {
                            it.detail?.awardBeans = finalAward
                        }
                    } else {
                        adAwardLiveData.value = it
                    }
                }
            }
            onError {
                // Any failure clears the award, so observers receive null.
                adAwardLiveData.value = null
            }
        }
    }

    fun queryLuckyRedBagAdAward(form: OrderNoForm, bean: WatchVideoRewardDetailBean) {
        launch {
            onRequest {
                service.getAdAward(form).unwrapRoot()
                // The given bean is emitted only after the award request succeeds; the response
                // itself is not read.
                watchRewardLiveData.value = bean
            }
            onError {
            }
        }
    }
}
