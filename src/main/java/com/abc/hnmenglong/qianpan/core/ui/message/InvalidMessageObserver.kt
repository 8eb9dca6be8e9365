/*
 * Shows a toast confirming that invalid messages were cleaned up whenever a successful result
 * arrives. Null or unsuccessful results are ignored without any feedback.
 */
package com.abc.hnmenglong.qianpan.core.ui.message

import androidx.lifecycle.Observer
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.utils.ToastUtils

class InvalidMessageObserver : Observer<ReactiveData<Boolean>> {
    override fun onChanged(it: ReactiveData<Boolean>?) {
        if (it != null && it.isSuccess) {
            it.requireT()
            ToastUtils.show("已为您清理无效消息")
        }
    }
}
