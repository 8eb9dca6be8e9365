/*
 * Lazily builds one UpdateChecker whose three callbacks write a shared state (0 idle, 1 updating,
 * 2 finished), so startUpdate can refuse to start while state is 1.
 */
package com.jalvitra.shimi.app.update

import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.ToastUtils

object UpdateManager {
    // 为 true 时不再提示更新出错
    var updating = false

    private var state = 0 //当前的版本更新状态：0：空闲；1：正在更新中...；2：更新结束

    private val task: UpdateChecker by lazy {
        UpdateChecker(
            {
                state = 1
            },
            {
                LogUtils.log("当前的更新返回：$it")
                // True keeps state at 1 (still updating); false marks it finished.
                state = if (it) 1 else 2
            },
            {
                LogUtils.log("当前的更新返回错误")
                // The caller's updating flag from startUpdate silences this error toast.
                if (!updating) ToastUtils.show("更新遇到麻烦了，请稍后重试...")
                state = 2
            }
        )
    }


    fun startUpdate(updating: Boolean) {
        this.updating = updating
        // Idle and finished both restart the same lazy task.
        when (state) {
            1 -> ToastUtils.show("当前正在更新中...")
            else -> task.start()
        }
    }
}
