/*
 * Reuses the parent sheet's rows, permission check and arguments, and replaces only the step that
 * runs once permission is granted.
 */
package com.jalvitra.shimi.comn.ui.fragment

import com.jalvitra.shimi.comn.manager.ViewModelManager

/**
 * 与 AI 角色通话的弹窗：界面同 CallPriceFragment，userId 为 AI 角色 id，通话由 AICallViewModel 发起。
 */
class CallPriceAIFragment : CallPriceFragment() {

    override fun startCall(type: String) {
        ViewModelManager.getAICallViewModel().startAiCall(userId, type)
    }

    companion object {
        fun newInstance(type: String, userId: Long): CallPriceAIFragment {
            return CallPriceAIFragment().apply {
                // The arguments always record "Chat" as from and carry no source.
                arguments = CallPriceFragment.buildArguments(type, userId, "Chat", "")
            }
        }
    }
}
