package com.jalvitra.shimi.comn.utils

import androidx.lifecycle.MutableLiveData

/**
 * 应用级状态
 */
object AppStatusUtils {

    /**
     * Shared flag set by outside initialisation (false until then); every reader gets the same
     * LiveData.
     */
    val externalFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
}
