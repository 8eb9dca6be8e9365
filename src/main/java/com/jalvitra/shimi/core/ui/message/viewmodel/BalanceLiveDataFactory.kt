package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import com.jalvitra.shimi.comn.utils.BalanceUtils

/**
 * Returns the shared BalanceUtils.balance(), not a new instance per call.
 */
private object BalanceLiveDataFactory : () -> LiveData<Long> {
    override fun invoke(): LiveData<Long> = BalanceUtils.balance()
}
