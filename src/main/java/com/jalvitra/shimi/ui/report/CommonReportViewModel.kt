/*
 * Fetches report categories and submits report forms, publishing results through two lazily
 * created LiveData fields that the UI observes. A submission first strips blank lines from the
 * detail text, then picks one of two UserService endpoints based on
 * ChatUtils.isUserIdValid(form.userId). Success posts a result and clears SessionStore.codes; a
 * failure posts error data to the same LiveData. The category query passes no error handler, so
 * only its success branch is handled here.
 */
package com.jalvitra.shimi.ui.report

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo
import com.jalvitra.shimi.comn.bean.forms.ReportForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.ChatUtils
import kotlinx.coroutines.launch

/**
 * 举报/投诉 ViewModel。负责通用举报类型的查询以及直播主播举报提交。
 */
class CommonReportViewModel : BaseViewModel() {

    private val userService: UserService by lazy {
        ApiClient.createService(UserService::class.java)
    }


    val reportStateResult: MutableLiveData<ReactiveData<VoidResult>> by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * Splits on "\n", drops empty segments and ends each kept segment with "\n". For example,
     * "a\n\nb" becomes "a\nb\n". Empty text, or text without a newline, is returned unchanged.
     */
    private fun newLineFilter(content: String): String {
        if (TextUtils.isEmpty(content)) {
            return content
        }
        var finalContent = content
        if (content.contains("\n")) { //换行
            val split = content.split("\n")
            if (!split.isNullOrEmpty()) {
                val buffer = StringBuffer()
                for (s in split) {
                    if (!TextUtils.isEmpty(s)) {
                        buffer.append("$s\n")
                    }
                }
                finalContent = buffer.toString()
            }
        }
        return finalContent
    }

    /**
     * 直播主播举报
     */
    fun reportLiveUser(form: ReportForm) {
        // A null detail is stored back as an empty string before the request is sent.
        form.detail = newLineFilter(form.detail.orEmpty())
        viewModelScope.launch {
            requestForViewModel({
                // Picks createAiReport when the id passes the check, and reportFriend otherwise.
                val root = if (ChatUtils.isUserIdValid(form.userId)) {
                    userService.createAiReport(form)
                } else {
                    userService.reportFriend(form)
                }
                val result = root.unwrapRoot()
                reportStateResult.value = result.toSuccessData()
                // Runs only after unwrapRoot has returned and the success value has been posted.
                SessionStore.codes.clear()
            }, {
                reportStateResult.value = it.toErrorData()
            })
        }
    }

    val reportList: MutableLiveData<ArrayList<ManagerInfo>> by lazy { MutableLiveData<ArrayList<ManagerInfo>>() }

    /**
     * 通用举报类型
     */
    fun queryReportList() {
        viewModelScope.launch {
            requestForViewModel({
                val root = userService.getReportTypeList()
                reportList.value = root.unwrapRoot()
            })
        }
    }
}
