/*
 * Creates a new IntimacyFragment on every call and never reuses one.
 */
package com.jalvitra.shimi.core.ui.homepage

object IntimacyFragmentFactory : () -> IntimacyFragment {
    override fun invoke(): IntimacyFragment = IntimacyFragment()
}
