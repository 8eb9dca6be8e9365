/*
 * Creates a new IntimacyFragment on every call and never reuses an earlier instance.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import com.jalvitra.shimi.core.ui.homepage.IntimacyFragment

object IntimacyFragmentFactory : () -> IntimacyFragment {
    override fun invoke(): IntimacyFragment = IntimacyFragment()
}
