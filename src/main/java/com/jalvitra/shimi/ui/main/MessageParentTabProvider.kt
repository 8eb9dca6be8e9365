/*
 * Singleton function object; each invoke returns MessageParentFragment.newInstance()'s result.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.core.ui.message.fragment.MessageParentFragment

object MessageParentTabProvider : () -> MessageParentFragment {
    override fun invoke() = MessageParentFragment.newInstance()
}
