/*
 * Each invoke returns a new MutableLiveData for one RedPacketInfo, empty until a value is set.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.RedPacketInfo

internal object RedPacketInfoLiveData :
    Function0<MutableLiveData<RedPacketInfo>> {
    override fun invoke(): MutableLiveData<RedPacketInfo> = MutableLiveData<RedPacketInfo>()
}
