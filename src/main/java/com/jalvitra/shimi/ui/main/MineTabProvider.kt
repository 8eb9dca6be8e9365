/*
 * Singleton function object returning MineFragment.newInstance() on each invoke; MineFragment
 * shares this package.
 */
package com.jalvitra.shimi.ui.main

object MineTabProvider : () -> MineFragment {
    override fun invoke() = MineFragment.newInstance()
}
