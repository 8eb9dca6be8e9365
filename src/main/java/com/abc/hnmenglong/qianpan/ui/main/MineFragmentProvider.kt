/*
 * Supplies a QPMineFragment from its newInstance factory whenever invoked.
 */
package com.abc.hnmenglong.qianpan.ui.main

internal object MineFragmentProvider : Function0<QPMineFragment> {
    override fun invoke(): QPMineFragment = QPMineFragment.newInstance()
}
