/*
 * Supplies a new, empty MutableLiveData of Long per invocation.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData

object LikeCountLiveData : () -> MutableLiveData<Long> {

    override fun invoke(): MutableLiveData<Long> = MutableLiveData()
}
