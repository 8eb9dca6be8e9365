/*
 * Shows a small centered level-up dialog for a UserUpLevelBean taken from the fragment arguments,
 * where newInstance stores it under IntentParamKey.BEAN. initViews picks a background and title
 * from levelType, writes newLevel in a bold font, then schedules its own dismissal 3000 ms later.
 * order returns the same value as LevelUpIntimateDialog.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.UserUpLevelBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.core.R

/**
 * 升级提示弹窗
 */
class LevelUpDialog : BaseDialogFragment() {

    override fun order(): Int {
        return 6
    }

    companion object {

        fun newInstance(
            data: UserUpLevelBean,
        ): LevelUpDialog {
            val args = Bundle()
            args.putParcelable(IntentParamKey.BEAN.name, data)
            val fragment = LevelUpDialog()
            fragment.arguments = args
            return fragment
        }

    }

    override fun getLayoutId() = R.layout.dialog_level_up

    override fun configDialog() {
        // 设置弹窗大小和位置
        setDialogSize(gravity = Gravity.CENTER, width = 180, height = 106)
    }

    override fun initViews() {
        // With no bean in the arguments the layout's defaults stay in place and no dismiss timer
        // is posted, so the dialog stays open until it is dismissed some other way.
        val data =
            arguments?.getParcelable<UserUpLevelBean>(IntentParamKey.BEAN.name) ?: return

        requireView().findViewById<TextView>(R.id.tv_level_num)
            .tfMiSansBold()

        // Only "Charm" gets the charm background and title, while "User" and every other value
        // share the user look; e.g. levelType "Charm" with newLevel 12 shows the charm background
        // with "12". Matching is case-sensitive, so "charm" falls to else.
        when (data.levelType) {
            "Charm" -> {
                requireView().findViewById<ImageView>(R.id.bg_holder)
                    .setImageResource(R.mipmap.bg_alert_level_up_charm)
                requireView().findViewById<TextView>(R.id.tv_level_title).text = "魅力等级"
                requireView().findViewById<TextView>(R.id.tv_level_num).text =
                    data.newLevel.toString()
            }
            "User" -> {
                requireView().findViewById<ImageView>(R.id.bg_holder)
                    .setImageResource(R.mipmap.bg_alert_level_up_user)
                requireView().findViewById<TextView>(R.id.tv_level_title).text = "财富等级"
                requireView().findViewById<TextView>(R.id.tv_level_num).text =
                    data.newLevel.toString()
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.bg_holder)
                    .setImageResource(R.mipmap.bg_alert_level_up_user)
                requireView().findViewById<TextView>(R.id.tv_level_title).text = "财富等级"
                requireView().findViewById<TextView>(R.id.tv_level_num).text =
                    data.newLevel.toString()
            }
        }

        // 延迟3秒后关闭弹窗（仅在弹窗仍处于 STARTED 状态时）
        requireView().findViewById<ImageView>(R.id.bg_holder)?.postDelayed({
            // Skips dismiss when the fragment has dropped below STARTED by the time the 3000 ms
            // post runs.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                dismiss()
            }
        }, 3000)
    }
}
