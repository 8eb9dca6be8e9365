/*
 * Shows a toast when a new invalid-message result arrives; null results and results already marked
 * not new are ignored.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import androidx.lifecycle.Observer
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.utils.ToastUtils

/**消息主页-无效消息的监听*/
internal class InvalidMessageObserver : Observer<ReactiveData<Boolean>> {
    override fun onChanged(result: ReactiveData<Boolean>?) {
        if (null == result) {
            return
        }
        // The Boolean itself is never checked, so any new value, true or false, triggers the
        // toast.
        if (result.isNew()) {
            /*新数据刷新，需提示用户*/
            result.requireT()
            ToastUtils.show("已为您清理无效消息")
        }
    }
}
