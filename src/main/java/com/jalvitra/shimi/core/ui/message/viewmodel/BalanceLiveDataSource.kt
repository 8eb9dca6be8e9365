/*
 * Hands out the balance LiveData by delegating each invoke to BalanceUtils.balance().
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import com.jalvitra.shimi.comn.utils.BalanceUtils

internal object BalanceLiveDataSource : Function0<LiveData<Long>> {
    override fun invoke(): LiveData<Long> = BalanceUtils.balance()
}
