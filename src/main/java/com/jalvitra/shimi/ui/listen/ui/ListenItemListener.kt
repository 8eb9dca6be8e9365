/*
 * Declares callbacks for acting on a listen list item and retrying.
 */
package com.jalvitra.shimi.ui.listen.ui

import com.jalvitra.shimi.comn.bean.beans.ListenListDetailBean

interface ListenItemListener {
    fun onItemAction(listenListDetailBean: ListenListDetailBean)
    fun onRetry()
}
