/*
 * Settings screen whose rows each open another screen, by Intent for the two in-app activities and
 * by ARouter path for the others, plus a log-out row. Logging out is ordered: the server call must
 * succeed first, and only then are the IM connection and the stored session cleared and login
 * opened on a fresh task. The companion's start is the entry point that passes the anchor level
 * extra.
 */
package com.jalvitra.shimi.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.ui.safe.AccountAndSecurityActivity
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.launch

/**
 * The settings screen the mine tab opens with the user's anchor level: account and security, teenager mode,
 * friend permissions, about us and log out.
 */
class SettingActivity : BaseActivity() {
    companion object {
        private const val ANCHOR_LEVEL = "anchorLevel"

        fun start(context: Context, anchorLevel: Int) {
            context.startActivity(Intent(context, SettingActivity::class.java).putExtra(ANCHOR_LEVEL, anchorLevel))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initEvents(rootView: View) {
        header_view.textTitle.text = "设置"
        header_view.imageViewBack.clickHandler { finish() }
        view_account_security.clickHandler { startActivity(Intent(this, AccountAndSecurityActivity::class.java)) }
        view_teenager.clickHandler { ARouter.getInstance().build("/app/activity/TeenagerActivity").navigation(this) }
        view_friend_permission.clickHandler { ARouter.getInstance().build("/app/activity/MyAuthorSetupActivity").navigation(this) }
        view_about_us.clickHandler { startActivity(Intent(this, AboutUsActivity::class.java)) }
        view_logout.clickHandler { logout() }
    }

    /** Ends the session on the server, then the IM connection and the stored session, and opens login. */
    private fun logout() {
        lifecycleScope.launch {
            try {
                ApiClient.createService(UserService::class.java).logout().unwrapRoot()
            } catch (e: Exception) {
                ToastUtils.show(e.message.orEmpty())
                // A failed server logout shows the exception message and leaves the local session
                // and IM login in place, so the user stays signed in.
                return@launch
            }
            MessageManager.logout()
            UserSession.clearSession()
            ARouter.getInstance().build("/app/activity/LoginActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(this@SettingActivity)
        }
    }
}
