/*
 * Every invoke builds a separate MutableLiveData of JoinFansResult, starting with no value.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.JoinFansResult

private val JoinFansLiveData = object : Function0<MutableLiveData<JoinFansResult>> {

    override fun invoke() = MutableLiveData<JoinFansResult>()
}
