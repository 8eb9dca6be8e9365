/*
 * Returns a new VipRechargeTypeAdapter on every invocation, so no instance is shared between
 * calls.
 */
package com.abc.hnmenglong.qianpan.core.ui.vip

import com.jalvitra.shimi.core.adapter.VipRechargeTypeAdapter

internal object RechargeAdapterProvider : Function0<VipRechargeTypeAdapter> {
    override fun invoke(): VipRechargeTypeAdapter = VipRechargeTypeAdapter()
}
