/*
 * A shared factory whose every call creates a fresh, empty MutableLiveData for red-packet popup
 * info, so no two calls ever share a value.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.DownLoadRedPacketPopInfo

internal class RedPacketPopLiveData private constructor() : () -> MutableLiveData<DownLoadRedPacketPopInfo> {
    override fun invoke(): MutableLiveData<DownLoadRedPacketPopInfo> = MutableLiveData()

    companion object {
        @JvmField
        val instance: RedPacketPopLiveData = RedPacketPopLiveData()
    }
}
