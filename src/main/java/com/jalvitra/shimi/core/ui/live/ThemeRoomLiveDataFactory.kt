/*
 * Zero-argument factory that produces a fresh MutableLiveData of ThemeRoomVO, empty until a value
 * is assigned.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.ThemeRoomVO
import kotlin.jvm.functions.Function0

private object ThemeRoomLiveDataFactory : Function0<MutableLiveData<ThemeRoomVO>> {
    override fun invoke(): MutableLiveData<ThemeRoomVO> = MutableLiveData()
}
