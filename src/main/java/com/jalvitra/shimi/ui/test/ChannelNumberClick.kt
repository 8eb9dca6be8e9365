/*
 * On click, reads the channel number from ChannelInfo and shows it in a toast after a fixed label.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.helper.ChannelInfo
import com.jalvitra.shimi.comn.utils.ToastUtils

class ChannelNumberClick : Function1<View, Unit> {
    override fun invoke(it: View) {
       val cn = ChannelInfo.getChannelNumber()
        ToastUtils.show("当前的分包渠道号=$cn")
    }
}
