/*
 * Completion step of the tab-list request; it only writes a log entry through the scope and emits
 * nothing, so the last emitted value stays.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.LiveDataScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ManagerTagTabBean
import com.jalvitra.shimi.comn.ext.log

/**
 * TabList 请求完成处理。
 */
class TabListCompletionHandler(
    private val scope: LiveDataScope<ReactiveData<List<ManagerTagTabBean>>>,
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        scope.log("最终返回")
    }

}
