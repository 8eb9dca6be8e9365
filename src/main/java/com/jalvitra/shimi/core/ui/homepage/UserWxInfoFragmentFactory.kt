/*
 * Returns a new UserWxInfoFragment from its newInstance factory each call.
 */
package com.jalvitra.shimi.core.ui.homepage

object UserWxInfoFragmentFactory : () -> UserWxInfoFragment {
    override fun invoke(): UserWxInfoFragment = UserWxInfoFragment.newInstance()
}
