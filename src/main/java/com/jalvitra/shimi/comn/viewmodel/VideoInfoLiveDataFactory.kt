/*
 * A function object that returns a new, empty MutableLiveData for video info on every invocation.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AgoraVideoInfo

object VideoInfoLiveDataFactory : () -> MutableLiveData<AgoraVideoInfo> {

    override fun invoke() = MutableLiveData<AgoraVideoInfo>()

}
