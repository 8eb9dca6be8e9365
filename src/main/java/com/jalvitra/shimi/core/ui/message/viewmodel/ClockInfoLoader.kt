/*
 * Puts clock info for one key into the model's clock LiveData, reading the model's clockInfoCache
 * first and falling back to a fetchCpClock request built from the partner id and the key.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.ClockInfoForm
import com.jalvitra.shimi.comn.ext.toSuccessData

internal class ClockInfoLoader(
    private val key: String?,
    private val model: LoverSpaceViewModel,
) {
    suspend operator fun invoke() {
        // Если значение уже есть в кэше — берём его, иначе запрашиваем с сервера
        if (key != null && model.clockInfoCache[key] != null) {
            model.clockInfoLiveData().value = model.clockInfoCache[key]
        } else {
            // A null key always lands here and is still sent in the form; this branch does not
            // write the fetched data back into the cache.
            val r = model.socialApi.fetchCpClock(
                ClockInfoForm(model.partnerId(), key)
            )
            val data = r.toSuccessData()
            // LiveData value may only be set on the main thread, so this must run in a main-thread
            // coroutine.
            model.clockInfoLiveData().value = data
        }
    }
}
