/*
 * Each invoke creates a new MutableLiveData holding a list of RedPacketInfo; it stays null until a
 * list is set.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.RedPacketInfo

internal object RedPacketListLiveData :
    Function0<MutableLiveData<List<RedPacketInfo>>> {
    override fun invoke(): MutableLiveData<List<RedPacketInfo>> =
        MutableLiveData<List<RedPacketInfo>>()
}
