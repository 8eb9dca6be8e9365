/*
 * Each invoke builds a new MutableLiveData of BottomActionBean with no value set.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.BottomActionBean

private val BottomActionLiveData = object : Function0<MutableLiveData<BottomActionBean>> {

    override fun invoke() = MutableLiveData<BottomActionBean>()
}
