/*
 * Each invoke returns a new MutableLiveData for a single RedPacketInfo, with no value until
 * something is set or posted.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.RedPacketInfo

internal object LatestRedPacketLiveData :
    Function0<MutableLiveData<RedPacketInfo>> {
    override fun invoke(): MutableLiveData<RedPacketInfo> =
        MutableLiveData<RedPacketInfo>()
}
