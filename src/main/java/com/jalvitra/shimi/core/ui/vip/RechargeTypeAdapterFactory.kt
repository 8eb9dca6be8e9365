/*
 * Returns a new VipRechargeTypeAdapter on every call, so each caller gets its own instance.
 */
package com.jalvitra.shimi.core.ui.vip

import com.jalvitra.shimi.core.adapter.VipRechargeTypeAdapter

object RechargeTypeAdapterFactory :() -> VipRechargeTypeAdapter {
    override fun invoke(): VipRechargeTypeAdapter {
        return VipRechargeTypeAdapter()
    }
}
