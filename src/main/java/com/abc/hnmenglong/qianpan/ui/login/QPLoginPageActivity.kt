/*
 * Runs the login landing screen. It plays a cover video, requires the agreement checkbox before
 * either login button acts, and sends the user to WeChat login, the one-key authorization page, or
 * the phone-number screen. WeChat login starts when wechatLoginState becomes true; the code comes
 * back as a WeiXinCodeEvent and goes to loginWithWechatCode. One-key login is tried only when the
 * channel is allowed, the SDK check passes and the pre-login result code is 7000; its token goes
 * to loginWithToken. Both paths end in loginSuccessResult, whose observer closes the auth page and
 * picks the next screen from the session.
 */
package com.abc.hnmenglong.qianpan.ui.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.bean.events.WeiXinCodeEvent
import com.jalvitra.shimi.comn.constant.AgreementUrls
import com.jalvitra.shimi.comn.database.table.Session
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.pxToDp
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.ChannelInfo
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.ActivityStack
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.audio.VideoPlayerManager
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.device.DeviceIdUtils
import com.jalvitra.shimi.comn.viewmodel.AnonymousVoiceViewModel
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel
import com.jalvitra.shimi.share.ShareManager
import com.jalvitra.shimi.login.OneKeyLoginManager
import com.jalvitra.shimi.viewmodel.LoginViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.StatusBarUtils

/**
 * 登录引导页：提供一键登录、微信登录和手机号登录入口.
 */
@Route(path = "/app/activity/LoginActivity")
class QPLoginPageActivity : BaseActivity() {
    private var mTest = false
    private var onNewIntent = false
    /**
     * Activity-scoped view model; its wechatLoginState, loginSuccessResult and pageState link the
     * click handlers, the SDK callback and the event bus subscriber.
     */
    private val mLoginViewModel: LoginViewModel by viewModels()

    /**
     * Created lazily so the same instance goes to observeForever and later to removeObserver; a
     * new Observer object would not match, and the registration would outlive the activity.
     */
    private val loginSuccessObserver: Observer<Session> by lazy {
        Observer<Session> {
            // Closes the one-key authorization page first, because loginAuth sets isAutoFinish to
            // false and the page stays open after success.
            dismissLoginDialog()
            loginSuccess(it)
        }
    }

    override fun isNeedStatusSelf() = true
    override fun getLayoutId() = R.layout.activity_pager_login
    /**
     * Returning true subscribes this activity to the event bus, which is how receiveWeiXinCode
     * gets the WeChat code.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Closes any authorization page left from an earlier attempt, then finishes every other
        // activity in the stack so this screen is the only one left.
        JVerificationInterface.dismissLoginAuthActivity()
        ActivityStack.instance.finishAllExcept(localClassName)
        findViewById<SimpleDraweeView>(R.id.anchorPicture).loadImage("config/app/login_pager_cover_qp.webp")
        // Resets the shared login page state to the phone state each time the views are built.
        mLoginViewModel.pageState.setValue("Fragment_State_Phone")
        ViewModelManager.banNiViewModel.initialize()
        initViewModel()
        // Clears the in-call and voice-online flags so both start false on the login screen.
        PhoneCallViewModel.setInCall(false)
        AnonymousVoiceViewModel.setVoiceOnline(false)
        if (DeviceIdUtils.isTablet()) {
            findViewById<View>(R.id.iv_company_logo).setGone()
        }
    }

    override fun initEvents(rootView: View) {
        // Opening either agreement page also calls onAgreementAccepted on the shared view model
        // before the web screen starts.
        findViewById<View>(R.id.tv_service_rule).clickHandler {
            ViewModelManager.banNiViewModel.onAgreementAccepted()
            WebActivity.start(this, AgreementUrls.userAgreementUrl)
        }
        findViewById<View>(R.id.tv_privacy_rule).clickHandler {
            ViewModelManager.banNiViewModel.onAgreementAccepted()
            WebActivity.start(this, AgreementUrls.privacyAgreementUrl)
        }
        // The checkbox state lives only in the view's selected flag. Each toggle also saves it
        // under the Privacypolicy key, which the one-key auth listener writes as well.
        findViewById<View>(R.id.iv_agreement_check).clickHandler {
            val checkImage = findViewById<ImageView>(R.id.iv_agreement_check)
            checkImage.isSelected = !checkImage.isSelected
            SharedPrefs.saveBoolean("Privacypolicy", checkImage.isSelected)
        }
        // Both login buttons use the same gate. If the box is ticked they go ahead at once;
        // otherwise showCheckDialog asks for consent, and on confirm the callback ticks the box
        // and goes ahead in the same step.
        findViewById<View>(R.id.fl_login_wx).clickHandler {
            if (findViewById<ImageView>(R.id.iv_agreement_check).isSelected) {
                mLoginViewModel.wechatLoginState.value = true
            } else {
                showCheckDialog {
                    findViewById<ImageView>(R.id.iv_agreement_check).isSelected = true
                    mLoginViewModel.wechatLoginState.value = true
                }
            }
        }
        findViewById<View>(R.id.fl_login_phone).clickHandler {
            if (findViewById<ImageView>(R.id.iv_agreement_check).isSelected) {
                startPager()
            } else {
                showCheckDialog {
                    findViewById<ImageView>(R.id.iv_agreement_check).isSelected = true
                    startPager()
                }
            }
        }
    }

    private fun initViewModel() {
        // Only a true value launches WeChat. The result does not come back here; it arrives as the
        // WeiXinCodeEvent that receiveWeiXinCode handles.
        mLoginViewModel.wechatLoginState.observe(this) {
            if (it == true) {
                trackEvent("OpenLogin", "Wechat")
                ShareManager.launchWechatLogin(this)
            }
        }
        // observeForever is not tied to the lifecycle, so results are delivered even while this
        // activity is stopped, for example while WeChat is in front. onDestroy must remove the
        // observer.
        mLoginViewModel.loginSuccessResult.observeForever(loginSuccessObserver)
    }

    private fun loginSuccess(session: Session) {
        // An empty sessionId counts as a failed login and finishes every activity in the stack; a
        // non-empty one is routed by registration state.
        if (session.sessionId.isNotEmpty()) {
            // Registered users go to the main screen through ARouter. Everyone else goes to the
            // profile-filling screen, and this activity is finished only in that branch.
            if (UserSession.isRegComplete()) {
                ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
            } else {
                // needInviteCode must equal the exact string True; any other value, including null
                // or a lowercase true, passes false.
                QPFillInformationActivity.launch(
                    this,
                    "True" == session.needInviteCode,
                    session.inviteCode,
                    session.confirmSex
                )
                finish()
            }
        } else {
            ActivityStack.instance.finishAll()
        }
        // Runs after every branch, including the one that finished all activities.
        StatusBarUtils.setTransparent(this)
    }

    private fun startPager() {
        // 屏蔽渠道不走一键登录
        val enableFast = !ChannelInfo.isBlockedChannel() && JVerificationInterface.checkVerifyEnable(this)
        logger.info("enableFast=$enableFast code=${OneKeyLoginManager.resultCode} ")
        if (enableFast && OneKeyLoginManager.resultCode == 7000) {
            loginAuth()
        } else {
            val phoneLoginIntent = Intent(this, QPPhoneLoginActivity::class.java)
            // If IntentUtils.isSafe returns false, nothing opens and the user stays on this
            // screen.
            if (IntentUtils.isSafe(phoneLoginIntent)) {
                startActivity(phoneLoginIntent)
            }
        }
    }

    private fun loginAuth() {
        val loginSettings = LoginSettings()
        // Keeps the authorization page open after the SDK callback. It is closed by
        // dismissLoginDialog when loginSuccessResult fires, or directly on the failure path below.
        loginSettings.isAutoFinish = false
        loginSettings.timeout = 5000
        loginSettings.authPageEventListener = object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String?) {
                logger.info("cmd = $cmd,msg = $msg")
                if (mTest) {
                    Toast.makeText(
                        this@QPLoginPageActivity,
                        "Step 4 设置回调  cmd=$cmd,msg=$msg",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                // Maps page events to side effects. cmd 2 records an analytics event, 3 to 5 mark
                // agreement acceptance, and 6 and 7 save the checkbox as true or false under
                // Privacypolicy. Any other value is only logged.
                when (cmd) {
                    2 -> trackEvent("OpenLogin", "MobileQuick")
                    3, 4, 5 -> ViewModelManager.banNiViewModel.onAgreementAccepted()
                    6 -> SharedPrefs.saveBoolean("Privacypolicy", true)
                    7 -> SharedPrefs.saveBoolean("Privacypolicy", false)
                }
            }
        }
        // The UI config must be set before loginAuth opens the page; dialogPortraitConfig builds a
        // new config on every read.
        JVerificationInterface.setCustomUIWithConfig(dialogPortraitConfig)
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            // The callback first stores the operator reported by the SDK in currentOperator, then
            // handles the result code.
            JVerificationInterface.loginAuth(this, loginSettings) { code, content, operator, _ ->
                currentOperator = operator
                // 成功时 content 为登录 token，不写入日志
                val logContent = if (code == 6000) "***" else content
                val errorMsg = "operator=$operator,code=$code\ncontent=$logContent"
                if (mTest) {
                    Toast.makeText(
                        this,
                        "Step 5 授权页面回调 operator=$operator,code=$code",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                logger.info("Login errorMsg = $errorMsg")
                // The SDK callback thread is not assumed to be the main thread, so view model
                // calls and activity starts are posted to the UI thread.
                runOnUiThread {
                    if (code == 6000) {
                        // On success the token goes to the view model. The auth page stays open
                        // until the login result observer dismisses it.
                        mLoginViewModel.loginWithToken(content)
                        return@runOnUiThread
                    }
                    // Code 6002 returns without closing the page, resetting the manager or opening
                    // phone login.
                    if (code == 6002) return@runOnUiThread
                    // Every other code closes the auth page, resets OneKeyLoginManager and falls
                    // back to the phone login screen.
                    JVerificationInterface.dismissLoginAuthActivity()
                    OneKeyLoginManager.reset()
                    val phoneLoginIntent = Intent(this, QPPhoneLoginActivity::class.java)
                    if (IntentUtils.isSafe(phoneLoginIntent)) {
                        startActivity(phoneLoginIntent)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pre-login starts only when the manager's result code is still 0 and no pre-login is
        // running, so re-creating the activity does not start a second request.
        if (OneKeyLoginManager.resultCode == 0 && !OneKeyLoginManager.preLoginExecuting) {
            OneKeyLoginManager.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the one-key manager, detaches the forever observer, which would otherwise keep
        // delivering to this destroyed activity, and releases the video player.
        OneKeyLoginManager.reset()
        mLoginViewModel.loginSuccessResult.removeObserver(loginSuccessObserver)
        VideoPlayerManager.reset()
    }

    override fun onNewIntent(intent: Intent?) {
        onNewIntent = true
        logger.info("onNewIntent")
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Waits 100 ms and checks isShown before starting the cover video, so playback is skipped
        // if the container is not visible by then.
        findViewById<FrameLayout>(R.id.fl_login_container).postDelayed({
            if (findViewById<FrameLayout>(R.id.fl_login_container).isShown) {
                VideoPlayerManager.startPlay(
                    UrlHelper.resolveUrl("config/app/login_pager_video_qp.mp4"),
                    findViewById(R.id.fl_login_container)
                )
            }
        }, 100)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onResume: playback stops whenever the screen leaves view and restarts on the
        // next resume.
        VideoPlayerManager.stopPlay()
    }

    /**
     * Delivered on the main thread by the event bus. The code is masked in the log and passed to
     * loginWithWechatCode, whose result reaches loginSuccessObserver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWeiXinCode(event: WeiXinCodeEvent) {
        logger.info("welcome 收到微信登录code:***")
        mLoginViewModel.loginWithWechatCode(event.code)
    }

    private fun dismissLoginDialog() {
        JVerificationInterface.dismissLoginAuthActivity()
    }

    private val dialogPortraitConfig: JVerifyUIConfig
        get() {
            // Uses the shorter screen side as the width, so the layout math gives portrait values
            // even when the screen reports landscape sizes.
            val screenWidth = Math.min(ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight())
            val uiConfig = JVerifyUIConfig.Builder()
            uiConfig.setNavHidden(true)
            // Configures the SDK's privacy check dialog: centered, 280 wide, centered content
            // text, and a confirm button that uses the same bg_fast_login image as the main login
            // button.
            uiConfig.enablePrivacyCheckDialog(true)
                .setprivacyCheckDialogGravity(Gravity.CENTER).setPrivacyCheckDialogWidth(280)
                .setPrivacyCheckDialogHeight(-2)
                .setPrivacyCheckDialogContentTextGravity(Gravity.CENTER).setPrivacyCheckDialogContentTextSize(15)
                .setPrivacyCheckDialogTitleText("阅读并同意以下条款").setPrivacyCheckDialogTitleTextSize(18)
                .setPrivacyCheckDialogTitleTextColor(
                    ChatUtils.getColorRes(
                        com.drarorex.sdk.R.color.black_333
                    )
                )
                .setPrivacyCheckDialogContentTextSize(14).setPrivacyCheckDialogLogBtnText("同意并继续")
                .setPrivacyCheckDialogLogBtnHeight(46).setPrivacyCheckDialogLogBtnWidth(240)
                .setPrivacyCheckDialogLogBtnImgPath("bg_fast_login")
            // Custom header inflated from view_login_top, pinned to the top and centered
            // horizontally, while the SDK logo is set hidden below.
            val topView: View = LayoutInflater.from(this).inflate(R.layout.view_login_top, null)
            val topP = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            topP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            topP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            topView.layoutParams = topP
            uiConfig.addCustomView(topView, false, null)
            uiConfig.setLogoWidth(138)
            uiConfig.setLogoHeight(108)
            uiConfig.setLogoHidden(true)
            uiConfig.setLogoOffsetY(70)
            // Integer math in px, scaled to a 375-unit width. A 1080 px wide screen gives 1080 *
            // 309 / 375 = 889 px, which is then converted to dp.
            val numberTop = screenWidth * 309 / 375
            // numberTop stays in px for the custom text margin further down, while the SDK number
            // offset takes this converted value.
            val numberOffsetY = pxToDp(numberTop)
            uiConfig.setNumFieldOffsetY(numberOffsetY)
                .setNumberColor(ChatUtils.getColorRes(com.drarorex.sdk.R.color.text_color_1A)).setNumberSize(32)
            uiConfig.setSloganBottomOffsetY(15)
            uiConfig.setSloganTextColor(Color.WHITE)
            uiConfig.setNeedStartAnim(true)
            uiConfig.setNeedCloseAnim(false)
            // Button width is the screen width minus DimenHelper.dp2px(30) on each side, converted
            // back with px2dp, so it scales with screenWidth.
            val loginBtnWidth = DimenHelper.px2dp(screenWidth - DimenHelper.dp2px(30) * 2)
            uiConfig.setLogBtnText("一键登录")
            uiConfig.setLogBtnTextColor(ChatUtils.getColorRes(com.drarorex.sdk.R.color.white))
            uiConfig.setLogBtnImgPath("bg_fast_login")
            uiConfig.setLogBtnHeight(49)
            uiConfig.setLogBtnWidth(loginBtnWidth)
            uiConfig.setLogBtnTextSize(16)
            // The login button sits 73 units below the number field offset, so the gap between
            // them stays fixed as numberOffsetY changes with width.
            uiConfig.setLogBtnOffsetY(numberOffsetY + 73)
            // Privacy text width is the px width minus dp2px(100); it is converted with pxToDp
            // when passed to setPrivacyTextWidth.
            val privacyWidth = screenWidth - dp2px(100)
            val userAgreementBean = PrivacyBean(
                ChatUtils.getStringById(com.drarorex.sdk.R.string.bn_register_rule),
                AgreementUrls.userAgreementUrl,
                "、"
            )
            val privacyAgreementBean = PrivacyBean(
                ChatUtils.getStringById(com.drarorex.sdk.R.string.bn_register_rule_privacy),
                AgreementUrls.privacyAgreementUrl,
                "和"
            )
            val beanList: MutableList<PrivacyBean> = ArrayList()
            beanList.add(userAgreementBean)
            beanList.add(privacyAgreementBean)
            uiConfig.setPrivacyNameAndUrlBeanList(beanList)
            // The privacy box on the auth page always starts unticked, whatever Privacypolicy
            // value this screen saved.
            uiConfig.setPrivacyState(false)
            uiConfig.setAppPrivacyColor(
                ChatUtils.getColorRes(com.drarorex.sdk.R.color.black_999),
                ChatUtils.getColorRes(com.drarorex.sdk.R.color.click_blue)
            )
            uiConfig.setPrivacyText(
                ChatUtils.getStringById(com.drarorex.sdk.R.string.bn_register_rule_01_fragment), ""
            )
            uiConfig.setPrivacyTextCenterGravity(true)
            uiConfig.setPrivacyWithBookTitleMark(true)
            uiConfig.setPrivacyTextWidth(pxToDp(privacyWidth))
            uiConfig.setPrivacyOffsetX(60)
            uiConfig.setPrivacyOffsetY(90)
            uiConfig.setPrivacyTextSize(12)
            uiConfig.setCheckedImgPath("icon_agreement_checked")
            uiConfig.setUncheckedImgPath("icon_agreement_unchecked")
            uiConfig.setPrivacyCheckboxHidden(false)
            uiConfig.setPrivacyCheckboxSize(20)
            val toastView = Toast.makeText(this, "请先阅读并同意用户协议", Toast.LENGTH_SHORT)
            toastView.setGravity(Gravity.CENTER, 0, 0)
            uiConfig.enableHintToast(true, toastView)
            val otherLogin = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // The top margin adds dp2px(150) to numberTop, both in px, so the text follows the
            // number field. With numberTop at 889 px, it sits 889 px plus dp2px(150) from the top.
            otherLogin.setMargins(0, dp2px(150) + numberTop, 0, 0)
            otherLogin.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            otherLogin.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            val otherLoginTextView = TextView(this)
            otherLoginTextView.layoutParams = otherLogin
            otherLoginTextView.text = "使用其他手机号"
            otherLoginTextView.setTextColor(ChatUtils.getColorRes(com.drarorex.sdk.R.color.black_999))
            otherLoginTextView.textSize = 14f
            // Tapping this text starts the phone login screen behind the same isSafe check used
            // elsewhere.
            uiConfig.addCustomView(otherLoginTextView, false) { _, _ ->
                val phoneLoginIntent = Intent(this, QPPhoneLoginActivity::class.java)
                if (IntentUtils.isSafe(phoneLoginIntent)) {
                    startActivity(phoneLoginIntent)
                }
            }
            // A 50 by 50 back icon in the top-left corner with 15 padding on every side. Unlike
            // the other custom views, it is added with true and no click listener.
            val backImageView = ImageView(this)
            val navLayout1 = RelativeLayout.LayoutParams(
                DimenHelper.dp2px(50), DimenHelper.dp2px(50)
            )
            navLayout1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            navLayout1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            backImageView.setPadding(
                dp2px(15),
                dp2px(15),
                dp2px(15),
                dp2px(15)
            )
            backImageView.layoutParams = navLayout1
            backImageView.setImageResource(com.drarorex.sdk.R.mipmap.icon_back_black_01)
            uiConfig.addCustomView(backImageView, true, null)
            // Colors and title size for the navigation bar of the SDK's privacy page.
            uiConfig.setPrivacyNavColor(Color.WHITE)
            uiConfig.setPrivacyNavTitleTextColor(ChatUtils.getColorRes(com.drarorex.sdk.R.color.black_333))
            uiConfig.setPrivacyNavTitleTextSize(18)
            return uiConfig.build()
        }

    private fun showCheckDialog(checkCallback: () -> Unit) {
        // Each title passed to applyClickSpan must appear in agreementLink, which it receives
        // along with the builder. Keep the titles and this text in sync when editing.
        val agreementLink = "《注册协议》 《隐私政策》"
        val stringBuilder = SpannableStringBuilder(agreementLink)
        NavigationHelper.applyClickSpan(
            stringBuilder,
            agreementLink,
            "《注册协议》",
            AgreementUrls.userAgreementUrl,
            this,
            "Login"
        )
        NavigationHelper.applyClickSpan(
            stringBuilder,
            agreementLink,
            "《隐私政策》",
            AgreementUrls.privacyAgreementUrl,
            this,
            "Login"
        )
        // The first action stores false under MobilePopupProtocol. The second runs checkCallback
        // and then stores true, so the caller's action (ticking the box and continuing) runs
        // before the flag is saved.
        CommonDialogFragment.newInstance(
                title = "请阅读并同意以下协议",
                content = stringBuilder,
                confirmText = "同意并继续",
                cancelText = "不同意",
                actions = CommonDialogFragment.DialogActionPair(
                    {
                        SharedPrefs.saveBoolean("MobilePopupProtocol", false)
                    },
                    {
                        checkCallback()
                        SharedPrefs.saveBoolean("MobilePopupProtocol", true)
                    }
                )
            ).showDialog(this, "CommonDialogFragment")
    }

    /**
     * Operator string from the most recent loginAuth callback; null until one has returned.
     */
    private var currentOperator: String? = null
    private fun showCheckDialogQuick(checkCallback: (checkResult: Boolean) -> Unit) {
        val currentActivity = CommonInit.instance.currentActivity ?: return
        var protocolName = ""
        var protocolUrl = ""
        when (currentOperator) {
            "CM" -> {
                protocolName = "《中国移动认证服务条款》"
                protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html"
            }

            "CT" -> {
                protocolName = "《中国电信天翼账号服务条款》"
                protocolUrl = "https://e.189.cn/sdk/agreement/detail.do"
            }

            "CU" -> {
                protocolName = "《中国联通认证服务协议》"
                protocolUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
            }
        }
        var agreementLink =
            if (TextUtils.isEmpty(protocolName)) "《服务协议》和《隐私政策》" else "$protocolName、《服务协议》和《隐私政策》"
        val stringBuilder = SpannableStringBuilder(agreementLink)
        if (!TextUtils.isEmpty(protocolName)) {
            NavigationHelper.applyClickSpan(
                stringBuilder,
                agreementLink,
                protocolName,
                protocolUrl,
                currentActivity,
                "Login"
            )
        }
        NavigationHelper.applyClickSpan(
            stringBuilder,
            agreementLink,
            "《服务协议》",
            AgreementUrls.userAgreementUrl,
            currentActivity,
            "Login"
        )
        NavigationHelper.applyClickSpan(
            stringBuilder,
            agreementLink,
            "《隐私政策》",
            AgreementUrls.privacyAgreementUrl,
            currentActivity,
            "Login"
        )
        MessageAlertDialog(currentActivity).showSpannable(
            stringBuilder,
            MessageAlertDialog.ActionCallbacks(
                {
                    checkCallback(false)
                    SharedPrefs.saveBoolean("MobileQuickPopupProtocol", false)
                }, {
                    checkCallback(true)
                    SharedPrefs.saveBoolean("MobileQuickPopupProtocol", true)
                }
            ),
            okText = "同意并继续",
            noText = "不同意",
            title = "阅读并同意以下条款",
            isTitle = true,
            isDismiss = false
        )
    }
}
