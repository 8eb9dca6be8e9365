/*
 * Supplies the message parent fragment by calling QPMessageParentFragment.newInstance each time it
 * is invoked.
 */
package com.abc.hnmenglong.qianpan.ui.main

import com.abc.hnmenglong.qianpan.core.ui.message.QPMessageParentFragment

internal object MessageFragmentProvider : Function0<QPMessageParentFragment> {
    override fun invoke(): QPMessageParentFragment = QPMessageParentFragment.newInstance()
}
