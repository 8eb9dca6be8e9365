/*
 * Provides AppStatusUtils.externalFlag typed as LiveData<Boolean>, so callers get no setter from
 * this provider.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.LiveData
import com.jalvitra.shimi.comn.utils.AppStatusUtils

/**
 * 返回 AppStatusUtils 提供的 LiveData<Boolean>。
 */
object ExternalFlagLiveDataProvider : () -> LiveData<Boolean> {
    override fun invoke(): LiveData<Boolean> = AppStatusUtils.externalFlag
}
