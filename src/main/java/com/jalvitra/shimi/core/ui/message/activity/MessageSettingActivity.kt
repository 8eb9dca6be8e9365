/*
 * Builds the message settings screen, where each row either flips a local preference, sends a
 * change to the view model, or opens a system or in-app screen. Local toggles (vibration, in-app
 * notices, overlay notices) are read in initViews or onResume and written back on click.
 * Server-backed toggles are filled only from the view model's settingResult through
 * bindMessageSetting, and loading state drives commonView through handleNetState. onResume
 * refreshes the rows that depend on system permissions, since those can change while the user is
 * in system settings.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.MessageSettingBean
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.constant.AppConstants
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.NotificationUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.utils.RomUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.MessageSettingViewModel
import kotlinx.android.synthetic.main.act_message_setting.*
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * 消息设置页
 */
@Route(path = "/message/activity/MessageSettingActivity")
class MessageSettingActivity : BaseActivity() {

    /**
     * Null until prepareViewModel runs in initViews, so any earlier call through viewModel?. does
     * nothing.
     */
    private var viewModel: MessageSettingViewModel? = null

    override fun initEvents(rootView: View) {
        findViewById<View>(R.id.ivback).clickHandler {
            finish()
        }
        // 付费私信
        btn_message_charge_setting.clickHandler {
            jump(ChargeSettingActivity::class.java)
        }
        // 推送提示
        btn_message_push_remind.clickHandler {
            val intent = NotificationUtils.getNotificationSettingsIntent(this)
            // The intent is launched only if it has a non-empty action and IntentUtils accepts it;
            // otherwise the click does nothing. The push status text is refreshed in onResume, not
            // from the activity result.
            if (!TextUtils.isEmpty(intent.action) && IntentUtils.isSafe(intent)) {
                try {
                    startActivityForResult(intent, AppConstants.notificationSettingRequestCode)
                } catch (e: Exception) {
                    LogUtils.error("跳转通知页失败", e)
                }
            }
        }
        // 响铃震动提示
        btn_message_shake_off.clickHandler {
            // Flips the row and stores the new value under the same key that initViews reads with
            // a default of true.
            val isSelected = btn_message_shake_off.isSelected
            btn_message_shake_off.isSelected = !isSelected
            SharedPrefs.saveBoolean("Msg_Vibrate", !isSelected)
        }
        // 私信提醒
        btn_message_private_off.clickHandler {
            val isSelected = btn_message_private_off.isSelected
            // The row is not flipped here; it shows the new value only once bindMessageSetting
            // receives a result. The value sent is the inverse of the current state as a string,
            // so a selected row sends "False".
            viewModel?.updateSetting2(
                msgRemind = if (isSelected) "False" else "True",
            )
        }
        // 自动搭讪
        btn_red_packet.clickHandler {
            val isSelected = btn_red_packet.isSelected
            val type = if (isSelected) "False" else "True"
            // Turning the feature off needs confirmation and turning it on does not. For example,
            // a selected row gives type "False", shows the dialog, and sends "False" only from
            // onRight; closing the dialog another way sends nothing.
            if (isSelected) {
                val dialog = MessageAlertDialog(this)
                dialog.showConfirm(
                    message = "关闭自动搭讪后，将不再为你匹配有缘人，确定关闭吗？",
                    callbacks = MessageAlertDialog.ActionCallbacks(
                        onRight = {
                            viewModel?.updateSetting2(redRedPacket = type)
                        },
                    ),
                    title = "提示",
                )
            } else {
                viewModel?.updateSetting2(redRedPacket = type)
            }
        }
        // 美颜设置
        view_beauty.clickHandler {
            ARouter.getInstance().build("/AGORA/activity/PreviewActivity").navigation()
        }
        v_message_inner_dialog.clickHandler {
            // Needs no permission, so it is flipped and stored at once under the key initViews
            // reads.
            val selected = !(btn_inner_message.isSelected)
            btn_inner_message.isSelected = selected
            MmkvStore.mmKV.encode("INNER_NOTIFY_MESSAGE", selected)
        }
        v_message_outer_dialog.clickHandler {
            // Without overlay permission the row is not flipped; the user is sent to grant it
            // instead, and onResume sets the row again on return.
            if (PermissionRequester.canDrawOverlays(this)) {
                val selected = !(btn_outer_message.isSelected)
                btn_outer_message.isSelected = selected
                MmkvStore.mmKV.encode("OUTER_NOTIFY_MESSAGE", selected)
            } else {
                try {
                    // OPPO 5.1系统 单独处理
                    if (RomUtils.isOppo() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
                        val intent = Intent(Intent.ACTION_MAIN)
                        val comp = ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"
                        )
                        intent.setComponent(comp)
                        startActivity(intent)
                    } else {
                        val intent =
                            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                                // The package URI makes the settings screen open this app's own
                                // entry.
                                data = Uri.parse("package:$packageName")
                            }
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    // A missing settings screen, or any other launch failure, is only printed, and
                    // the row stays as it is.
                    e.printStackTrace()
                }
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<FrameLayout>(R.id.header_container)?.setBackgroundResource(R.color.white)
        findViewById<TextView>(R.id.tvTitle)?.text = "消息设置"
        // 响铃震动提示
        btn_message_shake_off.isSelected = SharedPrefs.loadBoolean("Msg_Vibrate", true)
        // 应用内通知
        btn_inner_message.isSelected =
            MmkvStore.mmKV.decodeBool("INNER_NOTIFY_MESSAGE", true)
        // Has to come before queryInfo, which would be a no-op while viewModel is still null.
        prepareViewModel()
        viewModel?.queryInfo()
        // This channel value hides the guide on every device, whatever the manufacturer.
        if (NavigationHelper.channel == "BA") {
            showOrHideGuide(false)
        } else {
            // Compared with exact, case-sensitive strings; any other value hides the guide and
            // leaves brandType empty.
            when (manufacturer) {
                "OPPO" -> {
                    showOrHideGuide(true)
                    tv_msg_guide.text = "oppo手机及时收消息设置"
                    brandType = oppoUrl
                }

                "vivo" -> {
                    showOrHideGuide(true)
                    tv_msg_guide.text = "vivo手机及时收消息设置"
                    brandType = vivoUrl
                }

                "Xiaomi" -> {
                    showOrHideGuide(true)
                    tv_msg_guide.text = "小米手机及时收消息设置"
                    brandType = xiaomiUrl
                }

                "HUAWEI" -> {
                    showOrHideGuide(true)
                    tv_msg_guide.text = "华为手机及时收消息设置"
                    brandType = huaweiUrl
                }

                else -> {
                    showOrHideGuide(false)
                }
            }
        }
        view_message_charge_setting.clickHandler {
            // brandType is read when the row is clicked, so it holds whatever the manufacturer
            // match set, or an empty string if nothing matched.
            MessageGuideActivity.start(this, brandType)
        }
    }

    /**
     * Property initializers run while the activity is being constructed, so these strings and
     * manufacturer are set before initViews uses them.
     */
    private val huaweiUrl: String = ChatUtils.getStringById(R.string.msg_set_huawei_url)
    private val oppoUrl: String = ChatUtils.getStringById(R.string.msg_set_oppo_url)
    private val xiaomiUrl: String = ChatUtils.getStringById(R.string.msg_set_xiaomi_url)
    private val vivoUrl: String = ChatUtils.getStringById(R.string.msg_set_vivo_url)

    /**
     * Stays empty unless one of the four manufacturer branches assigns it.
     */
    private var brandType: String = ""

    private fun showOrHideGuide(isShow: Boolean) {
        if (isShow) {
            view_message_charge_setting.setVisible()
            tv_msg_guide.setVisible()
            iv_msg_guide.setVisible()
            divider_msg_guide.setVisible()
        } else {
            view_message_charge_setting.setGone()
            tv_msg_guide.setGone()
            iv_msg_guide.setGone()
            divider_msg_guide.setGone()
        }
    }

    private fun prepareViewModel() {
        viewModel = ViewModelProvider(this)[MessageSettingViewModel::class.java]
        viewModel?.loadState?.observe(this) {
            handleNetState(it)
        }
        viewModel?.settingResult?.observe(this) {
            bindMessageSetting(it)
        }
    }

    private fun handleNetState(netState: NetState?) {
        // A null state is ignored. IDLE changes nothing, and every state other than LOADING,
        // SUCCESS and IDLE shows the error view, whose retry calls queryInfo again.
        netState ?: return
        when (netState.state) {
            NetStateType.LOADING -> {
                commonView.showLoading("加载中~！")
            }

            NetStateType.SUCCESS -> {
                commonView.showContent()
            }

            NetStateType.IDLE -> Unit
            else -> {
                commonView.showError(
                    message = "网络异常~！",
                    onRetry = { _ ->
                        viewModel?.queryInfo()
                    },
                )
            }
        }
    }

    private fun bindMessageSetting(data: MessageSettingBean?) {
        data ?: return
        // commonView is hidden as soon as data arrives, even if SUCCESS already showed the
        // content.
        commonView.setGone()
        btn_message_private_off.isSelected = data.msgRemind
        // msgRemind is a Boolean, but redPacketMsg is compared with the exact string "True", so
        // "true" or null leaves the row unselected.
        btn_red_packet.isSelected = data.redPacketMsg == "True"
        // showFee shows or hides the paid-message title, button and arrow together.
        if (data.showFee) {
            btn_message_charge_setting.setVisible()
            btn_message_charge_setting_title.setVisible()
            btn_message_charge_setting_arrow.setVisible()
        } else {
            btn_message_charge_setting.setGone()
            btn_message_charge_setting_title.setGone()
            btn_message_charge_setting_arrow.setGone()
        }
        // showChatUp does the same for the auto chat-up row and its description.
        if (data.showChatUp) {
            v_red_packet.setVisible()
            btn_red_packet.setVisible()
            tv_red_content.setVisible()
        } else {
            v_red_packet.setGone()
            btn_red_packet.setGone()
            tv_red_content.setGone()
        }
    }

    override fun getLayoutId(): Int = R.layout.act_message_setting

    override fun onResume() {
        val isEnable = NotificationUtils.isNotificationEnabled(this)
        super.onResume()
        // Read every time the screen resumes, so a change made in system notification settings
        // shows up on return.
        tv_message_push_status.text = if (isEnable) "已开启" else "未开启"
        // Selected only if overlay permission is granted and the stored value, which defaults to
        // true, is set. For example, a user who grants permission for the first time sees the row
        // selected.
        btn_outer_message.isSelected = PermissionRequester.canDrawOverlays(this) &&
            MmkvStore.mmKV.decodeBool("OUTER_NOTIFY_MESSAGE", true)
        if (!btn_outer_message.isSelected) {
            // 延迟后重新检查悬浮窗权限
            btn_outer_message.postDelayed({
                // Runs the same check once more after 500 ms. The safe call covers the case where
                // the view is no longer there.
                btn_outer_message?.isSelected =
                    PermissionRequester.canDrawOverlays(this) &&
                    MmkvStore.mmKV.decodeBool("OUTER_NOTIFY_MESSAGE", true)
            }, 500)
        }
    }

    /**
     * Read once per activity instance and matched exactly in initViews.
     */
    private val manufacturer = Build.MANUFACTURER
}
