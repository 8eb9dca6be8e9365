/*
 * A centred dialog that welcomes a newly joined family member, with wording chosen by the free
 * argument. Its send button closes the dialog and clicks the activity's view_video_phone view, so
 * the red-packet flow runs from the host screen.
 */
package com.jalvitra.shimi.core.ui.message.fragment.family

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R

/**
 * 新成员加入家族后的红包引导："NewUser" 与 "NewUserFree"（free）两种新人。
 * Its button is the group chat's own send-red-packet entry.
 */
class FamilyFreeRedPacketFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(free: Boolean): FamilyFreeRedPacketFragment = FamilyFreeRedPacketFragment().apply {
            arguments = Bundle().apply { putBoolean("free", free) }
        }
    }

    override fun needFullScreen() = false

    override fun getLayoutId() = R.layout.fragment_family_free_red_packet

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, -2)
    }

    override fun initViews() {
        val root = requireView()
        // A missing argument counts as not free.
        val free = arguments?.getBoolean("free") ?: false
        root.findViewById<TextView>(R.id.tv_content).text =
            if (free) "欢迎新人加入家族！发个红包和大家打个招呼吧" else "欢迎加入家族！发个红包和大家打个招呼吧"
        root.findViewById<View>(R.id.iv_close).clickHandler { dismiss() }
        root.findViewById<TextView>(R.id.tv_send).clickHandler {
            // Dismissed first. The view is then looked up on the activity, and if the layout lacks
            // it, the click is skipped.
            dismiss()
            requireActivity().findViewById<View>(R.id.view_video_phone)?.performClick()
        }
    }
}
