/*
 * Builds a debug panel at runtime: each name and handler pair in actions becomes one Button in
 * ll_test_actions, in list order, and a fixed button logs the session out. Handlers come in three
 * shapes that all fit (View) -> Unit: fresh instances, objects used directly, and function
 * references to an onClick. Logout is one try block whose outcome is handed to LogoutSuccessAction
 * or LogoutFailureAction.
 */
package com.jalvitra.shimi.ui.test

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.coroutines.launch

/**
 * The debug screen (RoutePaths.TEST_ACTIVITY): one button per action of ui/test.
 */
@Route(path = "/app/activity/TestActivity")
class TestActivity : BaseActivity() {

    /**
     * Built on first use in initViews; the labels are the button texts, so reordering the list
     * reorders the panel. The coroutine-log entry runs launchLogCoroutines on the list 1 to 5 in
     * lifecycleScope, so it is cancelled with the screen.
     */
    private val actions: List<Pair<String, (View) -> Unit>> by lazy {
        listOf(
            "环境切换" to EnvironmentConfigClick(),
            "协程日志" to { _: View -> lifecycleScope.launch { launchLogCoroutines(mutableListOf(1, 2, 3, 4, 5), this@TestActivity) } },
            "渠道号" to ChannelNumberClick(),
            "设备ID" to DeviceIdClickListener::onClick,
            "重置启动标记" to DisableFlagClickListener::onClick,
            "检查更新" to DisableUpdateClick(),
            "快捷回复" to AddFastReplyClick(),
            "AI通话" to AiCallClick(),
            "未读消息" to CheckUnreadMsgClick(),
            "置顶引导" to GuideToTopDialogClick(),
            "邀请分享" to InviteShareClick,
            "缘分分享" to OpenFateResultShareClickListener::onClick,
            "装扮中心" to OpenOrnamentCenterClickListener::onClick,
            "通用分享" to OpenShareCommonClickListener::onClick,
            "开通会员" to OpenVipClick,
            "绑定手机" to PhoneBindClick,
            "通话结束" to PhoneFinishClick(),
            "声网预览" to AgoraPreviewClick(),
            "发布动态" to PublishStateClick(),
            "实名中心" to RealCenterClick(),
            "真人认证" to RealHeadClick(),
            "错误上报" to ReportTestErrorClickListener::onClick,
            "举报用户" to ReportUserClick(),
            "下载重置" to ResetDbStateClickListener::onClick,
            "红包雨邀请" to SendRedPacketRainInviteClickListener::onClick,
            "土司" to ShowToastsClickListener::onClick,
            "视频匹配" to VideoMatchClick()
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_test

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val container = findViewById<LinearLayout>(R.id.ll_test_actions)
        actions.forEach { (name, action) ->
            container.addView(Button(this).apply {
                text = name
                // clickHandler gets the handler itself, so each button calls its action with the
                // clicked Button as the view.
                clickHandler(action)
            })
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<Button>(R.id.tv_clear_session).clickHandler { logout() }
    }

    /** Ends the session on the server, then the IM connection and the stored session. */
    private fun logout() {
        lifecycleScope.launch {
            // Every step is inside the try and Throwable is caught, so a failure in the IM logout
            // or session clearing after a successful server call is also reported as a failure,
            // with the local steps only partly done.
            try {
                ApiClient.createService(UserService::class.java).logout().unwrapRoot()
                MessageManager.logout()
                UserSession.clearSession()
                LogoutSuccessAction(this@TestActivity)()
            } catch (e: Throwable) {
                LogoutFailureAction(this@TestActivity)(e)
            }
        }
    }
}
