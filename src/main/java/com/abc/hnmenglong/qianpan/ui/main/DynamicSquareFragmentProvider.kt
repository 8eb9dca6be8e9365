/*
 * Builds the dynamic square fragment through its newInstance factory each time it is invoked.
 */
package com.abc.hnmenglong.qianpan.ui.main

import com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square.QPDynamicSquareFragment

internal object DynamicSquareFragmentProvider : Function0<QPDynamicSquareFragment> {
    override fun invoke(): QPDynamicSquareFragment = QPDynamicSquareFragment.newInstance()
}
