/*
 * Builds a new UserWxInfoFragment through its newInstance factory on every call.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import com.jalvitra.shimi.core.ui.homepage.UserWxInfoFragment

object WxInfoFragmentSupplier : () -> UserWxInfoFragment {
    override fun invoke(): UserWxInfoFragment = UserWxInfoFragment.newInstance()
}
