/*
 * Shows a notice dialog from a fixed layout, sized through the base class's setDialogSize in
 * configDialog. Its only interaction is the done button, which dismisses the dialog.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.view.ViewGroup
import android.widget.TextView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R

class MessageRedPacketAttentionFragment : BaseDialogFragment() {
    override fun configDialog() {
        setDialogSize(17, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_red_packet_attention
    }

    override fun initViews() {
        // Dismissing here is the dialog's only exit from inside its own layout.
        requireView().findViewById<TextView>(R.id.tv_done).clickHandler {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
