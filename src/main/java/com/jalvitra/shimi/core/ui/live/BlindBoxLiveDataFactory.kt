/*
 * Each call builds a new, empty LiveData for nullable blind box info; the object is visible only
 * within its file.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.BlindBoxBean

/**
 * 直播间盲盒信息 livedata 映射
 */
private object BlindBoxLiveDataFactory : () -> MutableLiveData<BlindBoxBean?> {
    override fun invoke() = MutableLiveData<BlindBoxBean?>()
}
