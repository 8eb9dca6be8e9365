/*
 * Creates a new FindParentFragment with its no-argument constructor on each call.
 */
package com.abc.hnmenglong.qianpan.ui.main

import com.jalvitra.shimi.ui.find.FindParentFragment

internal object FindFragmentProvider : Function0<FindParentFragment> {
    override fun invoke(): FindParentFragment = FindParentFragment()
}
