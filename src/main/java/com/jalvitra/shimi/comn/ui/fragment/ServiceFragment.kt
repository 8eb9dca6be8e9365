/*
 * Shows a contact dialog with a close button and two contact rows. Each row copies an account id
 * to the clipboard with a toast text, tries to open an external chat app, and then dismisses the
 * dialog. initViews uses requireView, so it must only run after the layout from getLayoutId has
 * been inflated.
 */
package com.jalvitra.shimi.comn.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.ChatUtils

class ServiceFragment : BaseDialogFragment() {


    override fun getLayoutId(): Int = R.layout.fragment_service

    override fun initViews() {

        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)
        ivClose.clickHandler {
            dismiss()
        }

        val viewQq = requireView().findViewById<View>(R.id.view_qq)
        viewQq.clickHandler {
            ChatUtils.copyToClipboard(requireContext(), "123456789", "QQ号复制成功")
            // 打开 QQ 聊天界面
            try {
                val url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after either outcome, so the dialog closes whether or not the chat app opened.
            dismiss()
        }

        val viewWx = requireView().findViewById<View>(R.id.view_wx)
        viewWx.clickHandler {
            ChatUtils.copyToClipboard(requireContext(), "wx_example", "微信号复制成功")

            try {
                val packageName = "com.tencent.mm" // 微信包名
                // Any exception from launchApp is only logged, so the copied id stays available
                // and the dialog still closes below.
                ChatUtils.launchApp(packageName, requireActivity())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dismiss()
        }

    }

    override fun configDialog() {
        setDialogSize(17, 20, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
