/*
 * Click handler that issues six toasts back to back through ToastUtils.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.utils.ToastUtils

object ShowToastsClickListener {
    fun onClick(view: View) {
                    // All six calls run in order on the calling thread, and ToastUtils decides
                    // whether they queue, overlap or replace one another.
                    ToastUtils.show("我是土司1111")
                    ToastUtils.show("我是土司2222")
                        ToastUtils.show("show我是土司3333")
                        ToastUtils.show("show我是土司4444")
                    ToastUtils.show("show2我是土司3333")
                    ToastUtils.show("show2我是土司4444")
    }
}
