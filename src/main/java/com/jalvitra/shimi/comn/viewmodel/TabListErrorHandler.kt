/*
 * Error step of the tab-list request; it logs the throwable, then emits it as error data into the
 * same LiveData scope the loader uses for success data.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.LiveDataScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ManagerTagTabBean
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.toErrorData

/**
 * TabList 请求失败处理。
 *
 * 上报错误并发射错误数据。
 */
class TabListErrorHandler(
    private val scope: LiveDataScope<ReactiveData<List<ManagerTagTabBean>>>,
) : suspend (Throwable) -> Unit {

    override suspend operator fun invoke(error: Throwable) {
        scope.log("报错了：$error")
        scope.emit(error.toErrorData())
    }

}
