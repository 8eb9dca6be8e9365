/*
 * Produces a QPHomeEldFragment through its newInstance factory each time it is invoked.
 */
package com.abc.hnmenglong.qianpan.ui.main

import com.abc.hnmenglong.qianpan.core.ui.main.eldhome.QPHomeEldFragment

internal object HomeEldFragmentProvider : Function0<QPHomeEldFragment> {
    override fun invoke(): QPHomeEldFragment = QPHomeEldFragment.newInstance()
}
