/*
 * Builds the tab-list LiveData producer; on each invocation it creates a loader, an error handler
 * and a completion handler all bound to the given scope and passes them to requestForViewModel.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.LiveDataScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ManagerTagTabBean
import com.jalvitra.shimi.comn.ext.requestForViewModel

/**
 * TabList 标签列表数据流产出者。
 *
 * 由 TabListLoader、TabListErrorHandler 与 TabListCompletionHandler 组成一次请求，
 * 交给 [requestForViewModel] 执行。
 */
class TabListFlowProducer(
    private val model: TagManagerViewModel,
) : suspend (LiveDataScope<ReactiveData<List<ManagerTagTabBean>>>) -> Unit {

    override suspend operator fun invoke(scope:
    LiveDataScope<ReactiveData<List<ManagerTagTabBean>>>) {
    // Success and error results for one request therefore reach the same LiveData.
    model.requestForViewModel(
    TabListLoader(model, scope),
    TabListErrorHandler(scope),
    TabListCompletionHandler(scope))
    }

}
