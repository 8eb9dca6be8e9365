/*
 * Each call returns a new, empty MutableLiveData holding a NotEnoughBalanceBean value.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.NotEnoughBalanceBean

internal val NotEnoughBalanceLiveData: () -> MutableLiveData<NotEnoughBalanceBean> = { MutableLiveData() }
