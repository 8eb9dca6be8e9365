/*
 * Zero-argument factory that produces a fresh MutableLiveData of FansRankInfo, with no initial
 * value set.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.FansRankInfo
import kotlin.jvm.functions.Function0

private object FansRankLiveDataFactory : Function0<MutableLiveData<FansRankInfo>> {
    override fun invoke(): MutableLiveData<FansRankInfo> = MutableLiveData()
}
