/*
 * Every invoke builds a separate MutableLiveData of SendGiftResult; callers never share one
 * instance.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SendGiftResult

private val SendGiftResultLiveData
            = object : Function0<MutableLiveData<SendGiftResult>> {

    override fun invoke() = MutableLiveData<SendGiftResult>()
}
