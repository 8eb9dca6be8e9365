/*
 * Cleans up the text of a dynamic post and submits it through the post service, exposing the
 * outcome as LiveData for the UI to observe. publishState first strips redundant line breaks with
 * newLineFilter, then launches a coroutine in viewModelScope that calls the service and stores
 * either success or error data in publisStateResult.
 */
package com.jalvitra.shimi.core.ui.publish

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.PublishDynamicResult
import com.jalvitra.shimi.comn.bean.forms.PublishStateForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.PostService
import kotlinx.coroutines.launch

class PublishViewModel : BaseViewModel() {

    /**
     * 发布状态结果值
     */
    val publisStateResult: MutableLiveData<ReactiveData<PublishDynamicResult>> by
        lazy { MutableLiveData() }

    val publisVideoResult: MutableLiveData<Boolean> by
        lazy { MutableLiveData() }

    val service: PostService by lazy { ApiClient.createService(PostService::class.java) }

    /**
     * Splits on line feeds and rejoins only the non-empty pieces, each followed by a line feed:
     * "\nhi\n\nyo" becomes "hi\nyo\n". Text without any line feed is returned unchanged, and
     * whitespace-only lines are kept because TextUtils.isEmpty checks length only.
     */
    private fun newLineFilter(content: String): String {
        //如果字符串为空
        if (TextUtils.isEmpty(content))
            return content
        var value = content
        //确认是否含有换行符
        if (content.contains("\n")) {
            //以换行符分割成数组
            val list = content.split("\n")
            //判断列表是否为空
            if (!list.isNullOrEmpty()) {
                val buffer = StringBuffer()
                //处理每一个非空数据项,每项后面加上换行符
                list.forEach { item ->
                    if (!TextUtils.isEmpty(item)) {
                        buffer.append("$item\n")
                    }
                }
                value = buffer.toString()
            }
        }
        return value
    }

    /**
     * 发布动态
     *
     * @param form      发布动态的表单
     */

    fun publishState(form: PublishStateForm) {
        //过滤输入框里不需要的换行
        // 1.去除最前面的换行符
        // 2.将段落里所有多余的换行符去除
        form.content = newLineFilter(form.content)
        viewModelScope.launch {
            requestForViewModel({
                val publishResult = service.publishPost(form).unwrapRoot()
                // viewModelScope runs on the main dispatcher, so assigning value directly instead
                // of postValue is allowed here.
                publisStateResult.value = publishResult.toSuccessData()
            }, {
                publisStateResult.value = it.toErrorData()
            })
        }
    }

}
