/*
 * Supplies the balance LiveData by calling BalanceUtils.balance() on each invoke and casting the
 * result to LiveData<Long?>.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.LiveData
import com.jalvitra.shimi.comn.utils.BalanceUtils
import kotlin.jvm.functions.Function0

object BalanceLiveDataProvider : Function0<LiveData<Long?>> {

	override fun invoke(): LiveData<Long?> = BalanceUtils.balance() as LiveData<Long?>

}
