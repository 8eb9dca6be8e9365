/*
 * Builds the square screen's tab list as LiveData of ReactiveData. Each value of the inherited
 * queryState rebuilds the list inside a liveData coroutine, which emits either the list as success
 * data or the error as error data.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.UserSession

class SquareViewModel : BaseViewModel() {

    // 广场页签列表，随查询状态重新加载
    val tabList: LiveData<ReactiveData<ArrayList<PagerTab>>> = Transformations
        .switchMap(queryState) {
            liveData {
                // The error block wraps its argument with toErrorData and emits it in place of the
                // list.
                requestForViewModel(
                    request = {
                        val list = arrayListOf<PagerTab>()
                        list.add(PagerTab("热门", "Recom"))
                        list.add(PagerTab("最新", "New"))
                        list.add(PagerTab("好友", "Intimate"))
                        if (UserSession.getSex() == "Female" && NavigationHelper.channel == "HY") {
                            // This tab is added only when both checks hold, so, for example, a
                            // user whose sex is not "Female" gets just the three tabs Recom, New
                            // and Intimate.
                            list.add(PagerTab("活动", "activity"))
                        }
                        emit(list.toSuccessData())
                    },
                    error = {
                        log("报错了：$it")
                        emit(it.toErrorData())
                    },
                    final = {
                        log("最终返回")
                    }
                )
            }
        }
}
