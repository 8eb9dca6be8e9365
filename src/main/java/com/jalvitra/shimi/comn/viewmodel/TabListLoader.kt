/*
 * Loads managed tags; one response feeds two outputs: the tag list emitted to the scope and
 * manageList stored on the view model.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.LiveDataScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ManagerListData
import com.jalvitra.shimi.comn.bean.beans.ManagerTagTabBean
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * TabList 标签列表加载器。
 *
 * 请求管理标签列表，发射标签列表，再同步 manageList 并标记加载完成。
 */
class TabListLoader(
    private val model: TagManagerViewModel,
    private val scope: LiveDataScope<ReactiveData<List<ManagerTagTabBean>>>,
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        val listData: ManagerListData = model.tagApi().manageList().unwrapRoot()
        // 推送标签列表至 LiveData。
        scope.emit(listData.tagList.toSuccessData())
        // 填充 manageList。
        model.manageList.clear()
        model.manageList.addAll(listData.manageList)
        // Set last, after manageList is refilled, so code that reacts to loaded sees the new list.
        model.loaded.value = true
    }

}
