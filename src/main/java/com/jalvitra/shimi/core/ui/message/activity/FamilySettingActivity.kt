/*
 * Loads the family's settings and adapts the screen to the user's role. A leader sees the all-mute
 * switch and a disband action; anyone else sees a quit action. Toggling the switch sends the new
 * state as "True" or "False". A success sets the switch from the server's answer, and a failure
 * shows the message and reloads. Disband and quit both need a confirm dialog; on success each
 * posts an EventBus event, the disband one carrying the family id, and closes the screen.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View

import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.FamilySettingInfo
import com.jalvitra.shimi.comn.bean.events.DisbandFamilyEvent
import com.jalvitra.shimi.comn.bean.events.QuitFamilyEvent
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilySettingViewModel
import kotlinx.android.synthetic.main.act_family_setting.*
import org.greenrobot.eventbus.EventBus

/**
 * 家族设置: the all-mute switch for the leader, disbanding for the leader and quitting for a member.
 */
class FamilySettingActivity : BaseVMActivity<FamilySettingViewModel>() {

    private var familyId = 0L

    /**
     * Set by render; it is false until the first successful load, so until then the confirm dialog
     * offers quit.
     */
    private var isLeader = false

    override fun getLayoutId() = R.layout.act_family_setting

    override fun setHeader() {
        pagerHeader.initHeader(title = "家族设置")
    }

    override fun showLoadState(state: NetState) {}

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        familyId = intent.getLongExtra(IntentParamKey.ID.name, 0)
        mViewModel.familySettingInfo.observe(this) {
            // A success with no payload renders nothing.
            if (it.isSuccess) it.t?.let(::render) else ToastUtils.show(it.error?.busiMessage)
        }
        mViewModel.familyUpdateResult.observe(this) {
            if (it.isSuccess) {
                // The switch follows the server's reply, not the tap; a missing reply leaves it
                // unchecked.
                sw_all_mute.isChecked = it.t?.allMuteStatus == "True"
            } else {
                ToastUtils.show(it.error?.busiMessage)
                // The reload puts the switch back to the stored state after a failed change.
                mViewModel.queryData(familyId, QueryType.REFRESH)
            }
        }
        mViewModel.familyDisbandResult.observe(this) {
            if (it.isSuccess) {
                // Carries the family id of this screen.
                EventBus.getDefault().post(DisbandFamilyEvent(familyId))
                finish()
            } else ToastUtils.show(it.error?.busiMessage)
        }
        mViewModel.familyQuitResult.observe(this) {
            if (it.isSuccess) {
                EventBus.getDefault().post(QuitFamilyEvent())
                finish()
            } else ToastUtils.show(it.error?.busiMessage)
        }
        // The first load passes no query type.
        mViewModel.queryData(familyId)
    }

    private fun render(info: FamilySettingInfo) {
        // Role and mute values are compared as exact strings; any other value counts as non-leader
        // and switched off.
        isLeader = info.familyRole == "Leader"
        // Only ever shown, never hidden, so a later render cannot hide the row again.
        if (isLeader) ll_all_mute.setVisible()
        sw_all_mute.isChecked = info.allMuteStatus == "True"
        // One view serves both actions; its text follows the role.
        tv_quit_family.setText(if (isLeader) R.string.family_disband else R.string.family_quit)
        tv_quit_family.setVisible()
    }

    override fun initEvents(rootView: View) {
        pagerHeader.imageViewBack clickHandler { finish() }
        sw_all_mute clickHandler {
            // A switch toggles itself before its click listener runs, so isChecked is already the
            // requested new state.
            mViewModel.familyUpdateSettings(familyId, if (sw_all_mute.isChecked) "True" else "False")
        }
        tv_quit_family clickHandler {
            MessageAlertDialog(this).showConfirm(
                if (isLeader) "确定解散家族吗？" else "确定退出家族吗？",
                MessageAlertDialog.ActionCallbacks(onRight = {
                    if (isLeader) mViewModel.familyDisband() else mViewModel.familyQuite()
                })
            )
        }
    }
}
