package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.StsTokenBean
import com.jalvitra.shimi.comn.bean.beans.VideoDetailBean
import com.jalvitra.shimi.comn.bean.forms.NextForm
import com.jalvitra.shimi.comn.bean.forms.VideoDetailForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.launch
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * The episode list of the drama player: the play token, then the episodes the user may play, and
 * the drama to watch next once the list is over.
 */
class AliVideoListModel : BaseViewModel() {

    private val service by lazy { videoServiceFactory() }

    /** The playable episodes; null after a failed load. */
    val videoListData by lazy { MutableLiveData<List<VideoDetailBean>?>() }
    val stsTokenData by lazy(StsTokenLiveDataFactory)
    val playletData by lazy(PlayletLiveDataFactory)

    fun loadResult(): MutableLiveData<List<VideoDetailBean>?> = videoListData

    /** Fetches the play token; refresh tells the page the list is already loaded. */
    fun fetchVideoList(refresh: Boolean) {
        launch {
            onRequest {
                val bean = service.getSTSToken().unwrapRoot<StsTokenBean>()
                bean.refresh = refresh
                stsTokenData.value = bean
            }
            onError { }
        }
    }

    fun fetchEpisodes(playlet: Playlet, isALiPlayLet: Boolean, page: Int, pageSize: Int) {
        launch {
            onRequest {
                val list = service.getPlayInfo(VideoDetailForm(playlet.videoId, page, pageSize))
                    .unwrapRoot<List<VideoDetailBean>>()
                videoListData.value = list
            }
            onError { LoadErrorHandler(this@AliVideoListModel).invoke(it) }
        }
    }

    /** Loads the drama that follows videoId. */
    fun loadDetail(videoId: String?) {
        launch {
            onRequest {
                playletData.value = service.getNextVideo(NextForm(videoId ?: "")).unwrapRoot<Playlet>()
            }
            onError { }
        }
    }
}
