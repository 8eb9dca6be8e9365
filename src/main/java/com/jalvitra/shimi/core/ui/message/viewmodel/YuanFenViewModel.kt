/*
 * Holds a paged list of fate entries, their per-second countdowns and weekly stats for a screen.
 * Setting queryData makes result fetch a page from the social service, with true resetting the
 * offset and false continuing from it. countDown runs a ticker that lowers each entry's ttl and
 * signals refreshFlag. Entries are changed in place, so observers redraw on refreshFlag rather
 * than on result.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.FateInfo
import com.jalvitra.shimi.comn.bean.beans.FateListInfo
import com.jalvitra.shimi.comn.bean.beans.FateWeekInfo
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class YuanFenViewModel : BaseViewModel() {

    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }
    val queryData = MutableLiveData<Boolean>()
    val refreshFlag by lazy { MutableLiveData<Boolean>() }
    val fateWeekInfoBean by lazy { MutableLiveData<FateWeekInfo>() }
    private var offset: Int = 0
    private var mDisposable: Disposable? = null

    /**
     * Keys are fate ids and values are new statuses; refreshFlag becomes false when no loaded
     * entry matched.
     */
    fun updateFate(map: HashMap<String, String>) {
        val fateIds = map.keys
        if (fateIds.isEmpty()) {
            return
        }
        val list = result.value?.list
        var flag = false
        list?.forEach {
            if (fateIds.contains(it.fateId)) {
                flag = true
                it.status = map[it.fateId] ?: ""
            }
        }
        refreshFlag.value = flag
    }

    fun countDown() {
        mDisposable?.dispose()
        // Disposing first keeps a single ticker alive; the zero initial delay fires the first tick
        // at once.
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tickCountDown() }, { onTickError(it) })
    }

    private fun onTickError(it: Throwable) {
        // tick errors are ignored
    }

    val result: LiveData<FateListInfo<FateInfo>> = Transformations.switchMap(queryData){ pull ->
        liveData {
            // A null query value emits nothing.
            if (pull == null) {
                return@liveData
            }
            if (pull) {
                offset = 0
            }
            requestForViewModel({
                val form = OffsetForm(offset)
                val fateListInfo = socialService.fetchFateList(form).unwrapRoot()
                // Example: after two pages of 20 the offset is 40, so the next false query asks
                // from 40, while true restarts at 0.
                offset += fateListInfo.list.size
                fateListInfo.isPull = pull
                emit(fateListInfo)
            }, needLoadState = true)
        }
    }

    private fun tickCountDown() {
        var modified = false
        result.value?.let { data ->
            data.list?.forEach({ fateInfo ->
                if (fateInfo.ttl > 0) {
                    modified = true
                    fateInfo.ttl -= 1
                }
            })
        }
        if (modified){
            // Ticks are delivered on the main thread, so list items only change there.
            refreshFlag.postValue(true)
        } else {
            // The ticker stops itself once no entry has a positive ttl or no list is loaded, so
            // countDown must be called again for new data.
            mDisposable?.dispose()
        }
    }

    fun getFateDetail() {
        viewModelScope.launch {
            requestForViewModel({
                val data = socialService.fetchFateStats().unwrapRoot()
                fateWeekInfoBean.value = data
            })
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the ticker so it does not outlive the ViewModel.
        mDisposable?.dispose()
    }
}
