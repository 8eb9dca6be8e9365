/*
 * Creates a new PrivilegeAdapter bound to the item_vip_privilege row layout on each call.
 */
package com.abc.hnmenglong.qianpan.core.ui.vip

import com.jalvitra.shimi.core.R

internal object PrivilegeAdapterProvider : Function0<PrivilegeAdapter> {
    override fun invoke(): PrivilegeAdapter = PrivilegeAdapter(R.layout.item_vip_privilege)
}
