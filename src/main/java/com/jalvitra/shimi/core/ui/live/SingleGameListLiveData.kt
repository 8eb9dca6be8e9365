/*
 * Each invoke returns a fresh MutableLiveData holding a List<SingleGame>, with no list set yet.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SingleGame

private val SingleGameListLiveData
            = object : Function0<MutableLiveData<List<SingleGame>>> {

    override fun invoke() = MutableLiveData<List<SingleGame>>()
}
