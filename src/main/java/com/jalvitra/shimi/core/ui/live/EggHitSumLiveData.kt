/*
 * Each call returns a new, empty MutableLiveData holding an EggHitSumResult value.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.EggHitSumResult

internal val EggHitSumLiveData: () -> MutableLiveData<EggHitSumResult> = { MutableLiveData() }
