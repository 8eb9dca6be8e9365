/*
 * Shows and changes the account's bindings, all read from UserService.security into the security
 * field. loadSecurity runs on every onResume and after each successful WeChat or Alipay bind, and
 * refreshes the three status labels. Binding is a relay: the click starts the outside step, the
 * resulting code comes back as an EventBus event (registered through isRegisterEventBus),
 * UserBindViewModel sends it, and its success LiveData triggers a reload. Until a load has
 * succeeded, a tap on any of the three rows only retries the load.
 */
package com.jalvitra.shimi.ui.safe

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.UserSecurityInfo
import com.jalvitra.shimi.comn.bean.events.AliAuthCodeEvent
import com.jalvitra.shimi.comn.bean.events.WeiXinCodeEvent
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.core.pay.AlipayHelper
import com.jalvitra.shimi.core.viewmodel.UserBindViewModel
import com.jalvitra.shimi.share.ShareManager
import com.jalvitra.shimi.ui.login.PhoneNumBindActivity
import kotlinx.android.synthetic.main.activity_account_security.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Account and security, opened from the settings page and by the mine tab when a check answers 1129: the
 * bound phone (bind, or change in PhoneNumBindActivity's type 2) and the WeChat and Alipay bindings.
 */
class AccountAndSecurityActivity : BaseActivity() {
    private val bindViewModel: UserBindViewModel by viewModels()
    private var security = UserSecurityInfo()
    /**
     * Turns true on the first successful load and is never reset, so after a later failed load the
     * rows act on the last state read.
     */
    private var securityLoaded = false

    override fun getLayoutId(): Int = R.layout.activity_account_security

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_view.textTitle.text = "账号与安全"
        bindViewModel.bindWinXinData.observe(this) { if (it.isSuccess) loadSecurity() }
        bindViewModel.bindAliData.observe(this) { if (it.isSuccess) loadSecurity() }
        // First Alipay step: the server's authInfo starts the Alipay auth, whose code comes back
        // as AliAuthCodeEvent.
        bindViewModel.aliPayAuth.observe(this) { if (it.isSuccess) AlipayHelper.startAuth(this, it.requireT().authInfo) }
    }

    override fun initEvents(rootView: View) {
        header_view.imageViewBack.clickHandler { finish() }
        view_phone.clickHandler {
            if (!securityLoaded) {
                loadSecurity()
                return@clickHandler
            }
            val intent = Intent(this, PhoneNumBindActivity::class.java)
            // An empty mobile opens the bind flow (type 1); otherwise type 2 is opened with the
            // current number to change.
            if (security.mobile.isEmpty()) {
                intent.putExtra(IntentParamKey.TYPE.name, 1)
            } else {
                intent.putExtra(IntentParamKey.TYPE.name, 2).putExtra(IntentParamKey.NUMBER.name, security.mobile)
            }
            startActivity(intent)
        }
        // A row that is already bound ignores the tap.
        view_wx.clickHandler { if (!securityLoaded) loadSecurity() else if (!security.weixinBound) ShareManager.launchWechatLogin(this) }
        view_ali.clickHandler { if (!securityLoaded) loadSecurity() else if (!security.alipayBound) bindViewModel.getAliPayAuthInfo() }
    }

    // The phone may have changed on the bind screen, so the state is read again on each return.
    override fun onResume() {
        super.onResume()
        loadSecurity()
    }

    private fun loadSecurity() {
        lifecycleScope.launch {
            try {
                security = ApiClient.createService(UserService::class.java).security().unwrapRoot()
                securityLoaded = true
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the labels keep their previous text.
                return@launch
            }
            tv_phone.text = security.mobile.ifEmpty { "未绑定" }
            tv_wx.text = if (security.weixinBound) "已绑定" else "未绑定"
            tv_ali.text = if (security.alipayBound) "已绑定" else "未绑定"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeiXinCode(event: WeiXinCodeEvent) {
        // The code from launchWechatLogin; a successful bindWinXinData reloads the state.
        bindViewModel.bindWinXin(event.code)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAliAuthCode(event: AliAuthCodeEvent) {
        bindViewModel.bindAliPay(event.code)
    }
}
