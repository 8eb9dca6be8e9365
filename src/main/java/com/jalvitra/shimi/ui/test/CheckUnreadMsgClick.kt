/*
 * On click, posts a new CheckNextUnReadMsgEvent to the default EventBus, and only subscribers
 * registered at that moment receive it.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.bean.events.CheckNextUnReadMsgEvent
import org.greenrobot.eventbus.EventBus

class CheckUnreadMsgClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        EventBus.getDefault().post(CheckNextUnReadMsgEvent())
    }
}
