/*
 * A private lambda that returns BalanceUtils.balance() afresh on every call.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.utils.BalanceUtils

private val BalanceLiveData = {

    BalanceUtils.balance()
}
