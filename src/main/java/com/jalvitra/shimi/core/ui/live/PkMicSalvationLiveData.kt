/*
 * Each invoke creates a new MutableLiveData of PkMicSalvationStartInfo; no instance is shared
 * between calls.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.PkMicSalvationStartInfo

private val PkMicSalvationLiveData = object : Function0<MutableLiveData<PkMicSalvationStartInfo>> {

    override fun invoke() = MutableLiveData<PkMicSalvationStartInfo>()
}
