/*
 * Singleton function object; each invoke returns DynamicSquareFragment.newInstance()'s result.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.core.ui.main.dynamic_square.DynamicSquareFragment

object DynamicSquareTabProvider : () -> DynamicSquareFragment {
    override fun invoke() = DynamicSquareFragment.newInstance()
}
