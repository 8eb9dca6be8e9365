/*
 * Factory object; each call returns a new, empty LiveData holding an optional red-bag bubble.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.RedBagBubbleBean

object RedBagLiveDataFactory : () -> MutableLiveData<RedBagBubbleBean?> {
    override fun invoke() = MutableLiveData<RedBagBubbleBean?>()
}
