/*
 * A bottom dialog that collects the coin total, the packet count, the greeting and the grab
 * conditions. It asks its own SendRedPacketViewModel to send them to the family given by the
 * familyId argument. The balance is observed from BalanceUtils and refreshed once when the dialog
 * opens, and the dialog closes only when sendSuccessFlag turns true.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.forms.SendRedPacketForm
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.SendRedPacketViewModel

/** 发红包：金额、个数、祝福语与领取条件，发到 familyId 的家族群。 */
class SendRedPacketFragment : BaseDialogFragment() {

    /**
     * Scoped to this dialog, so its send state starts fresh each time the dialog is created.
     */
    private val mSendRedPacketViewModel: SendRedPacketViewModel by viewModels()

    companion object {
        fun newInstance(familyId: Long): SendRedPacketFragment = SendRedPacketFragment().apply {
            arguments = Bundle().apply { putLong("familyId", familyId) }
        }
    }

    override fun needFullScreen() = false

    override fun getLayoutId() = R.layout.fragment_send_red_packet

    override fun configDialog() {
        setupWindow(Gravity.BOTTOM)
    }

    override fun initViews() {
        val root = requireView()
        root.findViewById<TextView>(R.id.iv_close).clickHandler { dismiss() }
        root.findViewById<TextView>(R.id.tv_send).clickHandler { send() }
        BalanceUtils.balance().observe(this) { beans ->
            root.findViewById<TextView>(R.id.tv_balance).text = "余额：${beans ?: 0L}金币"
        }
        mSendRedPacketViewModel.sendSuccessFlag.observe(this) {
            if (it == true) {
                ToastUtils.show("红包已发出")
                dismiss()
            }
        }
        // Requested after the observer is attached, so the refreshed balance lands in the text.
        BalanceUtils.refreshBalance()
    }

    private fun send() {
        val root = requireView()
        // Empty or non-numeric input becomes 0 and is refused by the next check.
        val beans = root.findViewById<EditText>(R.id.et_beans).text.toString().toLongOrNull() ?: 0L
        val count = root.findViewById<EditText>(R.id.et_count).text.toString().toIntOrNull() ?: 0
        if (beans <= 0 || count <= 0) {
            ToastUtils.show("请输入金币数和红包个数")
            return
        }
        // Each packet needs at least one coin: 10 coins in 10 packets passes, while 9 coins in 10
        // packets is refused.
        if (beans < count) {
            ToastUtils.show("每个红包至少1金币")
            return
        }
        // If Male is checked it wins over Female; with neither checked, the condition is "All".
        val sex = when {
            root.findViewById<RadioButton>(R.id.rb_male).isChecked -> "Male"
            root.findViewById<RadioButton>(R.id.rb_female).isChecked -> "Female"
            else -> "All"
        }
        val familyOnly = root.findViewById<RadioButton>(R.id.rb_family_only).isChecked
        // The timing is "Delay" only when the delay button is checked; otherwise it is NOW_TYPE.
        val now = !root.findViewById<RadioButton>(R.id.rb_time_delay).isChecked
        mSendRedPacketViewModel.sendRedPackage(
            SendRedPacketForm(
                familyId = arguments?.getLong("familyId") ?: 0L,
                beans = beans,
                redCnt = count,
                title = root.findViewById<EditText>(R.id.et_title).text.toString(),
                sexCondition = sex,
                familyCondition = if (familyOnly) SendRedPacketViewModel.FAMILY_TYPE else "All",
                timeType = if (now) SendRedPacketViewModel.NOW_TYPE else "Delay"
            )
        )
    }
}
