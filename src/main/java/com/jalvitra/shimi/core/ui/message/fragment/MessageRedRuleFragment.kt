/*
 * Shows a dialog explaining message reward rules, configured by a real-name flag and a withdrawal
 * URL passed through fragment arguments. The factory stores both values, and initViews reads the
 * flag to pick the text and toggle the tv_double button before highlighting the text's closing
 * sentence in orange. initListener wires the close, tv_double and withdraw buttons, each of which
 * dismisses the dialog after acting.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R

@Deprecated("使用通用alert替换")
class MessageRedRuleFragment : BaseDialogFragment() {

    companion object {
        /**
         * The argument keys must match the strings read back in initViews and initListener, or the
         * reads fall back to their defaults.
         */
        fun newInstance(realName: Boolean, withDrawUrl: String): MessageRedRuleFragment {
            val fragment = MessageRedRuleFragment()
            val args = Bundle()
            args.putBoolean("RealName", realName)
            args.putString("WithDrawUrl", withDrawUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_message_red_rule

    override fun initViews() {
        initListener()

        val money: String
        val text1: String
        // If the arguments are missing, the comparison is false, so the non-real-name branch runs
        // and tv_double is shown.
        if (arguments?.getBoolean("RealName", false) == true) {
            requireView().findViewById<TextView>(R.id.tv_double).setGone()
            money = "为表诚意，对方每次和你发消息需消耗金币，每次及时回复对方消息可获得红包奖励。\n" +
                    "红包可兑换文字/视频调价卡和金币，也可提现至微信/支付宝"
            text1 = "红包可兑换文字/视频调价卡和金币，也可提现至微信/支付宝"
        } else {
            requireView().findViewById<TextView>(R.id.tv_double).setVisible()
            money = """
            为表诚意，对方每次和你发消息需消耗金币，每次及时回复对方消息可获得红包奖励。
            红包可兑换文字/视频调价卡和金币，也可提现至微信/支付宝，真人认证收益翻倍哦~
        """.trimIndent()
            text1 = "红包可兑换文字/视频调价卡和金币，也可提现至微信/支付宝，真人认证收益翻倍哦~"
        }

        // Highlight from the start of text1 to the end of the message
        val ssb = SpannableString(money)
        // In both branches text1 is the line after the first newline of money, so start is the
        // first character of that line and the span runs from there to the end.
        val start = money.indexOf(text1, 0, false)
        val colorSpan = ForegroundColorSpan(ChatUtils.parseColorSafe("#FF8000"))
        ssb.setSpan(colorSpan, start, money.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_content).text = ssb
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).clickHandler {
            dismiss()
        }
        // Opens the profile editing screen through ARouter, then closes the dialog.
        requireView().findViewById<TextView>(R.id.tv_double).clickHandler {
            ARouter.getInstance().build("/core/activity/EditInfoActivity")
                .navigation(requireContext())
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_get_cash).clickHandler {
            // Falls back to an empty string when the withdrawal URL argument is absent.
            val url = arguments?.getString("WithDrawUrl", "") ?: ""
            val activity: FragmentActivity = requireActivity()
            WebActivity.start(activity, url)
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
