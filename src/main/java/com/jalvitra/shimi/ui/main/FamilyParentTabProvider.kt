/*
 * Singleton function object; each invoke returns FamilyParentFragment.newInstance()'s result.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.core.ui.message.fragment.family.FamilyParentFragment

object FamilyParentTabProvider : () -> FamilyParentFragment {
    override fun invoke() = FamilyParentFragment.newInstance()
}
