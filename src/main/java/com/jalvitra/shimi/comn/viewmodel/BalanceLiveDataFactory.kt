/*
 * Supplies balance LiveData by asking the BalanceUtils singleton on each call.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.LiveData

import com.jalvitra.shimi.comn.utils.BalanceUtils

val BalanceLiveDataFactory: () -> LiveData<Long> = { BalanceUtils.instance.balance() }
