/*
 * Each invoke returns a fresh MutableLiveData holding a List<SingleWord>, with no list set yet.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SingleWord

private val SingleWordListLiveData
            = object : Function0<MutableLiveData<List<SingleWord>>> {

    override fun invoke() = MutableLiveData<List<SingleWord>>()
}
