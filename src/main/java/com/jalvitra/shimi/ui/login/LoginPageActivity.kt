/*
 * Runs the login landing page: it offers WeChat login, carrier one-key login through the
 * JVerification SDK, and a fallback to PhoneLoginActivity, each gated on the user accepting the
 * service and privacy agreements. The page checkbox iv_agreement_check gates the two entry
 * buttons. The one-key path then builds a custom auth-page layout, opens the SDK auth page, and
 * turns its callback into either LoginViewModel.loginWithToken or the phone-login screen. WeChat
 * codes come back as WeiXinCodeEvent on the event bus and are passed to loginWithWechatCode. Both
 * paths end when loginSuccessResult emits a Session, which dismisses the auth page and routes to
 * the main screen or to FillInformationActivity.
 */
package com.jalvitra.shimi.ui.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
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
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.pxToDp
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.ActivityStack
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.audio.VideoPlayerManager
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.viewmodel.AnonymousVoiceViewModel
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel
import com.jalvitra.shimi.share.ShareManager
import com.jalvitra.shimi.login.OneKeyLoginManager
import com.jalvitra.shimi.viewmodel.LoginViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.StatusBarUtils

/**
 * The ARouter path registers this activity for routing. Consent state lives in two places:
 * iv_agreement_check on the page, and checkPrivacy for the SDK auth page. Neither updates the
 * other, although both write the "Privacypolicy" preference.
 */
@Route(path = "/app/activity/LoginActivity")
class LoginPageActivity : BaseActivity() {
    /**
     * Set only by the auth page's custom checkbox, auth events 6 and 7, and acceptance in the
     * quick dialog. It starts false for each new instance, so a checked page checkbox still leads
     * to the quick dialog inside the one-key flow.
     */
    private var checkPrivacy = false

    /**
     * Operator string from the last loginAuth callback; showCheckDialogQuick reads it to choose
     * which carrier agreement to add.
     */
    private var currentOperator: String? = null
    private val mLoginViewModel: LoginViewModel by viewModels()
    /**
     * Token kept after the user declines the quick dialog on a code-6000 callback. A later
     * callback with any code can then retry the login with it.
     */
    private var lastToken : String = ""
    private var mTest = false
    private var onNewIntent = false
    /**
     * Custom checkbox added to the auth page in getDialogPortraitConfig. It is null until that
     * method runs and is replaced each time the page is configured.
     */
    private var checkBox: ImageView? = null
    /**
     * Created lazily so that the same instance is passed to observeForever and to removeObserver.
     * It closes the SDK auth page before routing, so the auth page does not stay on top of the
     * next screen.
     */
    private val loginSuccessObserver: Observer<Session> by lazy {
        object : Observer<Session> {
            override fun onChanged(session: Session) {
                dismissLoginDialog()
                loginSuccess(session)
            }
        }

    }

    /**
     * Safe to call from several places here: initViews, the observer, and the failure branch of
     * loginAuth all use it to clear a leftover auth page.
     */
    private fun dismissLoginDialog() {
        JVerificationInterface.dismissLoginAuthActivity()
    }

    /**
     * 竖屏弹窗
     */
    private fun getDialogPortraitConfig(): JVerifyUIConfig {

        // Uses the shorter screen side, so the widths below come out the same whichever way the
        // screen reports its size. Example: 1080x2340 gives 1080.
        val uiWidth: Int = minOf(ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight())
        StatusBarUtils.getStatusBarHeight()

        val builder: JVerifyUIConfig.Builder = JVerifyUIConfig.Builder()

        builder.setNavHidden(true)

        ////隐私栏样式设置
        builder.enablePrivacyCheckDialog(true)
            .setprivacyCheckDialogGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
            .setPrivacyCheckDialogWidth(280)
            .setPrivacyCheckDialogHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
            .setPrivacyCheckDialogContentTextGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)     //设置textview gravity 属性
            .setPrivacyCheckDialogContentTextSize(15)  //设置textview size
            .setPrivacyCheckDialogTitleText("阅读并同意以下条款")
            .setPrivacyCheckDialogTitleTextSize(18)
            .setPrivacyCheckDialogTitleTextColor(ChatUtils.getColorRes(R.color.black_333))
            .setPrivacyCheckDialogContentTextSize(14)
            .setPrivacyCheckDialogLogBtnText("同意并继续")
            .setPrivacyCheckDialogLogBtnHeight(46)
            .setPrivacyCheckDialogLogBtnWidth(240)
            .setPrivacyCheckDialogLogBtnImgPath("bg_fast_login")

        ///原页面自定义区域
        //添加自定义 导航栏
        val rootView =
            LayoutInflater.from(this).inflate(R.layout.view_login_top, null)
        // In RelativeLayout.addRule, -1 is RelativeLayout.TRUE, so these rules pin the inflated
        // header to the top and centre it.
        val layoutParam = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1)
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)

        val vTitle = rootView.findViewById<TextView>(com.hnmenglong.qianpan.R.id.tv_login_title)
        val title = rootView.findViewById<SimpleDraweeView>(com.hnmenglong.qianpan.R.id.sdv_login_title)

        // Colours only the count inside the sentence. Example: if countString is "1234", the text
        // is "有 1234 位…", so startIndex is 2 and endIndex is 6.
        val countString = UrlHelper.formatCount(SessionStore.large)
        val text = "有 $countString 位有缘人在这里等你"
        val spannableString = SpannableString(text)
        val startIndex = text.indexOf(countString)
        val endIndex = startIndex + countString.length

        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of the range takes the accent
        // colour, while text inserted at the end does not.
        spannableString.setSpan(ForegroundColorSpan(ChatUtils.getColorRes(R.color.colorAccent_lib)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        vTitle.text = spannableString

        rootView.layoutParams = layoutParam

        builder.addCustomView(
            rootView,
            false,
            null
        )

        title.loadImage("config/app/login_title_ani.webp")

        ///Logo 配置
        builder.setLogoWidth(138)
        builder.setLogoHeight(108)
        builder.setLogoHidden(true)
        builder.setLogoOffsetY(70)

        //状态栏隐藏与否
        builder.setNavTransparent(true) //透明
        builder.setStatusBarDarkMode(false)
        builder.setNavHidden(true)
        // Half the status bar height, in px; for example, 72 px gives 36 px. The number field is
        // placed at this offset after conversion to dp, for example 12 dp at density 3.
        val statusOffset = StatusBarUtils.getStatusBarHeight() * 0.5f
        val screenOffsetY = pxToDp(statusOffset) //手机号码
        // The login button sits 70 dp below the number field. Example at density 3: 210 + 36 = 246
        // px, which becomes 82 dp.
        val offsetY = pxToDp(dpToPxFloat(70)+statusOffset) //登录按钮
        ///手机号码栏样式配置
        builder.setNumFieldOffsetY(screenOffsetY)
            .setNumberColor(ChatUtils.getColorRes(R.color.black_333))
            .setNumberSize(28)
            .setNumberTextBold(true)

        //手机号栏下slogan配置
        builder.setSloganBottomOffsetY(15)
        builder.setSloganTextColor(Color.WHITE)
        builder.setNeedStartAnim(true)
        builder.setNeedCloseAnim(false)

        // Leaves a 60 dp margin on each side of the button. Example at density 3: 1080 − 360 = 720
        // px, so the width is set to 240 dp.
        val dp = DimenHelper.dp2px(60) * 2
        val btnWidth = uiWidth - dp
        val loginBtnWidth: Int = DimenHelper.px2dp(btnWidth)

        ///登录按钮文本内容及样式
        builder.setLogBtnText("一键登录")
        builder.setLogBtnTextColor(ChatUtils.getColorRes(R.color.white))
        builder.setLogBtnImgPath("bg_fast_login")
        builder.setLogBtnHeight(50)
        builder.setLogBtnWidth(loginBtnWidth)
        builder.setLogBtnTextSize(16)
        builder.setLogBtnOffsetY(offsetY)



        // The privacy text is 100 dp narrower than the screen. Example at density 3: 1080 − 300 =
        // 780 px, which pxToDp turns into 260 dp for setPrivacyTextWidth.
        val textWidth = uiWidth - dp2px(100)
        ///服务协议相关
        //协议名称及超链接配置
        builder.setPrivacyNameAndUrlBeanList(
            listOf(
                PrivacyBean(
                    ChatUtils.getStringById(R.string.bn_register_rule),
                    AgreementUrls.userAgreementUrl,
                    "、"
                ), PrivacyBean(
                    ChatUtils.getStringById(R.string.bn_register_rule_privacy),
                    AgreementUrls.privacyAgreementUrl,
                    "和"
                )
            )
        )

        //默认协议勾选状态 默认不自动勾选
        builder.setPrivacyState(false)

        //协议颜色配置（深色与浅色）
        builder.setAppPrivacyColor(
                ChatUtils.getColorRes(R.color.black_999),
                ChatUtils.getColorRes(R.color.colorAccent_lib)
        )

        ////中文协议文本内容及样式
        builder.setPrivacyText(ChatUtils.getStringById(R.string.bn_register_rule_01_fragment), "")
        builder.setPrivacyTextCenterGravity(true)
        builder.setPrivacyWithBookTitleMark(true)
        builder.setPrivacyTextWidth(pxToDp(textWidth.toFloat()))
        builder.setPrivacyOffsetX(63)
        builder.setPrivacyTextSize(12)

        builder.setPrivacyOffsetY(47)

        //设置隐私栏CheckBox是否隐藏
        //选择框图片设置
        builder.setCheckedImgPath("icon_agreement_checked")
        builder.setUncheckedImgPath("icon_agreement_unchecked")
        // The SDK's own checkbox is hidden. The checkBox ImageView built below takes its place,
        // and its click handler keeps checkPrivacy and the "Privacypolicy" preference in step.
        builder.setPrivacyCheckboxHidden(true)
                //自定义图片宽高
                .setPrivacyCheckboxSize(20)

        // The toast is built once here and handed to the SDK's hint-toast option, so its text and
        // centred position are fixed when the page is configured.
        val toast = Toast.makeText(this, "请先阅读并同意用户协议", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        builder.enableHintToast(true, toast)

        //设置顶部自定义控件
        val layoutParam2 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Top margin of the "other phone number" link, 140 dp below half the status bar. Example
        // at density 3: 36 + 420 = 456 px.
        val scaleMarginT: Float = statusOffset + dpToPxFloat(140)

        layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1)
        layoutParam2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
        layoutParam2.setMargins(0,scaleMarginT.toInt(),0,0)
        val otherLogin = TextView(this)
        otherLogin.layoutParams = layoutParam2
        otherLogin.setText("其他手机号登录")
        otherLogin.textColor = ChatUtils.getColorRes(R.color.black_999)
        otherLogin.textSize = 13f

        //添加其它登录按钮
        builder.addCustomView(otherLogin, false) { context, view ->

            val intent = Intent(this, PhoneLoginActivity::class.java)
            // The phone-login screen is started only when IntentUtils.isSafe accepts the intent;
            // otherwise the click does nothing.
            if (IntentUtils.isSafe(intent)) {
            startActivity(intent)
            }

        }

        // Selection state drives the R.drawable.sel_agreement image, so isSelected is the visible
        // checked state.
        checkBox = ImageView(this)
        checkBox?.setImageResource(R.drawable.sel_agreement)
        checkBox?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val padding = dp2px(2.5f)
        checkBox?.setPadding(padding,padding,padding,padding)
        val rootView3:ImageView ?=checkBox
        val layoutParam3 = RelativeLayout.LayoutParams(
            dp2px(30),
            dp2px(20)
        )
        layoutParam3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1)
        // A 30x20 dp box anchored 35 dp from the left and 60 dp above the bottom of the auth page,
        // to sit beside the privacy text.
        layoutParam3.setMargins(dp2px(35),0,0,dp2px(60))
        rootView3?.layoutParams = layoutParam3

        // Flips the selection. If checkBox is null, the elvis expression makes it false, so
        // checkPrivacy becomes false. The new state is persisted under "Privacypolicy".
        builder.addCustomView(rootView3, false) { context, view ->
            checkBox?.isSelected = !(checkBox?.isSelected ?: true)
             checkPrivacy = checkBox?.isSelected ?: false
            logger.info("checkBox=${checkBox?.isSelected}")
            SharedPrefs.saveBoolean("Privacypolicy",checkPrivacy)
        }

        // 自定义导航栏区域
        val rootView2 = ImageView(this)
        val layoutParam4 = RelativeLayout.LayoutParams(
            DimenHelper.dp2px(44),
            DimenHelper.dp2px(44)
        )
        layoutParam4.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1)
        layoutParam4.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1)
        rootView2.setPadding(dp2px(8),dp2px(8),dp2px(8),dp2px(8))
        layoutParam4.setMargins(DimenHelper.dp2px(1),DimenHelper.dp2px(5),0,0)
        rootView2.setLayoutParams(layoutParam4)
        rootView2.setImageResource(R.mipmap.icon_back_black_01)
        // Back arrow in the top-left corner. It is added with no click callback, unlike the other
        // custom views.
        builder.addCustomView(rootView2, true, null)

        /// 协议网页配置
        builder.setPrivacyNavColor(Color.WHITE)
        builder.setPrivacyNavTitleTextColor(ChatUtils.getColorRes(R.color.black_333))
        builder.setPrivacyNavTitleTextSize(18)

        // Each call builds a new config and new custom views. loginAuth applies it through
        // setCustomUIWithConfig before it opens the page.
        return builder.build()
    }

    /**
     * wechatLoginState is observed with this activity's lifecycle and launches WeChat only on
     * true. loginSuccessResult is observed forever, so results arrive whatever the lifecycle
     * state.
     */
    private fun initViewModel() {
        mLoginViewModel.wechatLoginState.observe(this) { state ->
            if(true == state){
                trackEvent("OpenLogin", "Wechat")
                ShareManager.launchWechatLogin(this)
            }
        }
        // Needs the removeObserver call in onDestroy; without it the ViewModel LiveData would keep
        // calling a destroyed activity.
        mLoginViewModel.loginSuccessResult.observeForever(loginSuccessObserver)
    }

    /**
     * Opens the SDK auth page with the custom UI. isAutoFinish is false, so the page stays open
     * until dismissLoginAuthActivity is called. This happens on login success or in the failure
     * branch. The timeout is 5000 ms.
     */
    private fun loginAuth() {
        val loginSettings = LoginSettings()
        /**
         * 设置不自动关闭授权页
         */
        loginSettings.isAutoFinish = false
        /**
         * 设置超时时间
         */
        loginSettings.timeout = 5000

        //设置授权页面拉起、点击、返回事件回调
        loginSettings.authPageEventListener = object : AuthPageEventListener() {
            // Receives auth-page events. It only logs them and updates consent; it never starts
            // the login itself.
            override fun onEvent(cmd: Int, msg: String?) {
                logger.info("cmd = $cmd,msg = $msg")
                if (mTest) {
                    Toast.makeText(
                        this@LoginPageActivity,
                        "Step 4 设置回调  cmd=$cmd,msg=$msg",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Event 2 is tracked as a quick-login open. Events 6 and 7 set checkPrivacy to
                // true and false and persist the same value. Other commands are only logged.
                when (cmd) {
                    2 -> {
                        trackEvent("OpenLogin", "MobileQuick")
                    }
                    6 -> {
                        checkPrivacy = true
                        SharedPrefs.saveBoolean("Privacypolicy",true)
                    }
                    7 -> {
                        checkPrivacy = false
                        SharedPrefs.saveBoolean("Privacypolicy",false)
                    }
                }

            }
        }

        // 自定义授权弹窗
        JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig())


        if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {

            // The SDK result callback. Only code 6000 supplies a token, in msg; the other codes
            // either reuse lastToken, do nothing (6002), or fall back to phone login.
            JVerificationInterface.loginAuth(
                this@LoginPageActivity,
                loginSettings
            ) { code, msg, operator, operavitorMsg ->
                currentOperator = operator
                val errorMsg = "operator=" + operator + ",code=" + code + "\n" + "content=" + msg
                if (mTest) {
                    Toast.makeText(
                        this@LoginPageActivity,
                        "Step 5 授权页面回调 operator=" + operator + ",code=" + code,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                logger.info("Login errorMsg = $errorMsg")
                // The branch below shows a dialog and starts activities, so it runs on the UI
                // thread whatever thread the SDK called back on.
                runOnUiThread {
                    // Example: code 6000 with msg "abc" uses "abc". Code 6002 with lastToken "abc"
                    // reuses "abc". Code 6002 with an empty lastToken does nothing at all.
                    if (code == 6000 || lastToken.isNotEmpty()) {
                        var loginToken = lastToken
                        if (code == 6000) {
                            loginToken = msg
                        }
                        // Login proceeds only after auth-page consent. Otherwise the quick dialog
                        // asks for it, and on acceptance it also ticks the auth-page checkbox.
                        if (checkPrivacy) {
                            mLoginViewModel.loginWithToken(loginToken)
                        } else {
                            showCheckDialogQuick { value ->
                                if (value) {
                                    checkPrivacy=true
                                    checkBox?.setSelected(checkPrivacy)
                                    mLoginViewModel.loginWithToken(loginToken)
                                } else {
                                    // When the user declines, a fresh 6000 token is saved so that
                                    // a later callback can log in without a new token. A reused
                                    // token is left as it is.
                                    if (code == 6000) {
                                        lastToken = msg
                                    }
                                }
                            }
                        }
                    } else if(code != 6002) {
                        // Any other failure closes the auth page and resets OneKeyLoginManager, so
                        // a later startPager does not see the old result code. It then opens the
                        // phone-login screen.
                        JVerificationInterface.dismissLoginAuthActivity()
                        OneKeyLoginManager.reset()

                        val intent = Intent(this, PhoneLoginActivity::class.java)
                        if (IntentUtils.isSafe(intent)) {
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * 登陆成功后处理，跳转到首页
     */
    private fun loginSuccess(session: Session) {
        // An empty sessionId finishes every activity in the stack. A complete registration routes
        // to the main screen without finishing this one. An incomplete one opens
        // FillInformationActivity and finishes this page.
        if (session.sessionId.isNotEmpty()) {
            if (UserSession.isRegComplete()) {
                ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
            } else {
                val sex = session.confirmSex;
                // needInviteCode is compared as the exact string "True"; any other value,
                // including "true", passes false.
                FillInformationActivity.start(this, session.needInviteCode == "True", session.inviteCode, sex)
                finish()
            }
        } else {
            ActivityStack.instance.finishAll()
        }

        // Runs after every branch, including the finishAll branch.
        StatusBarUtils.setTransparent(this)
    }

    /**
     * Consent dialog for the page buttons. callback runs only on confirm. Both buttons record the
     * choice under "MobilePopupProtocol", which this page never reads.
     */
    private fun showCheckDialog(callback: () -> Unit) {
        val agreementUrl = AgreementUrls.userAgreementUrl
        val privacyUrl = AgreementUrls.privacyAgreementUrl
        val rawString = "《服务协议》和《隐私政策》"

        val spannableString = SpannableStringBuilder(rawString).apply {
            // Each agreement title becomes a clickable span on its own URL, found by its text
            // inside rawString.
            NavigationHelper.applyClickSpan(this, rawString, "《服务协议》", agreementUrl, this@LoginPageActivity)
            NavigationHelper.applyClickSpan(this, rawString, "《隐私政策》", privacyUrl, this@LoginPageActivity)
        }

        CommonDialogFragment.newInstance(
                title = "阅读并同意以下条款",
                content = spannableString,
                confirmText = "同意并继续",
                cancelText = "不同意",
                actions = CommonDialogFragment.DialogActionPair(
                    onCancel = {
                        SharedPrefs.saveBoolean("MobilePopupProtocol", false)
                    },
                    onConfirm = {
                        callback()
                        SharedPrefs.saveBoolean("MobilePopupProtocol", true)
                    }
                )
            ).showDialog(this@LoginPageActivity, "CommonDialogFragment")
    }

    /**
     * Consent dialog inside the one-key flow. callback gets true or false, and the choice is saved
     * under "MobileQuickPopupProtocol". If there is no current activity, it returns at once and
     * callback is never called, so the login does not go on.
     */
    private fun showCheckDialogQuick(callback: (Boolean) -> Unit) {
        val activity = CommonInit.instance.currentActivity ?: return

        var phoneAgreement = ""
        var phoneUrl = ""
        // The "CM", "CU" and "CT" operator codes each add that carrier's authentication terms and
        // link. Any other or null operator leaves phoneAgreement empty.
        when (currentOperator) {
            "CM" -> {
                phoneAgreement = "《中国移动认证服务条款》"
                phoneUrl = "https://wap.cmpassport.com/resources/html/contract.html"
            }

            "CU" -> {
                phoneAgreement = "《中国联通认证服务协议》"
                phoneUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
            }

            "CT" -> {
                phoneAgreement = "《中国电信天翼账号服务条款》"
                phoneUrl = "https://e.189.cn/sdk/agreement/detail.do"
            }
        }

        // With no carrier agreement, the text is the same as in showCheckDialog; otherwise the
        // carrier title comes first, followed by "、".
        val rawString = if (phoneAgreement.isEmpty()) {
            "《服务协议》和《隐私政策》"
        } else {
            "$phoneAgreement、《服务协议》和《隐私政策》"
        }

        val spannableString = SpannableStringBuilder(rawString).apply {
            if (phoneAgreement.isNotEmpty()) {
                NavigationHelper.applyClickSpan(this, rawString, phoneAgreement, phoneUrl, activity)
            }
            NavigationHelper.applyClickSpan(this, rawString, "《服务协议》", AgreementUrls.userAgreementUrl, activity)
            NavigationHelper.applyClickSpan(this, rawString, "《隐私政策》", AgreementUrls.privacyAgreementUrl, activity)
        }

        // isDismiss is false and both buttons report through callback; onRight is treated as
        // acceptance.
        MessageAlertDialog(activity).showSpannable(
            message = spannableString,
            callbacks = MessageAlertDialog.ActionCallbacks(
                onCancel = {
                    callback(false)
                    SharedPrefs.saveBoolean("MobileQuickPopupProtocol", false)
                },
                onRight = {
                    callback(true)
                    SharedPrefs.saveBoolean("MobileQuickPopupProtocol", true)
                },
            ),
            okText = "同意并继续",
            noText = "不同意",
            title = "阅读并同意以下条款",
            isThreeBtn = true,
            isDismiss = false
        )
    }

    /**
     * Uses the one-key auth page only when the SDK reports that verification is available and the
     * pre-login has finished with result code 7000. Otherwise it opens PhoneLoginActivity.
     */
    private fun startPager() {
        var enableFast: Boolean = JVerificationInterface.checkVerifyEnable(this@LoginPageActivity);
        logger.info("enableFast=" + enableFast + " code=" + OneKeyLoginManager.resultCode + " ")
        if (enableFast && OneKeyLoginManager.resultCode == 7000) {
            loginAuth()
        } else {
            val intent = Intent(this, PhoneLoginActivity::class.java)
            if (IntentUtils.isSafe(intent)) {
                startActivity(intent)
            }
        }
    }

    /**
     * receiveWeiXinCode relies on this activity being on the event bus.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun getLayoutId(): Int = R.layout.act_pager_login

    override fun isNeedStatusSelf(): Boolean = true

    /**
     * iv_agreement_check is looked up again on each click instead of being cached. Its isSelected
     * state is the consent gate for both login buttons.
     */
    override fun initEvents(rootView: View) {

        findViewById<TextView>(R.id.tv_service_rule).clickHandler {
            WebActivity.start(this, AgreementUrls.userAgreementUrl)
        }
        findViewById<TextView>(R.id.tv_privacy_rule).clickHandler {
            WebActivity.start(this, AgreementUrls.privacyAgreementUrl)
        }
        // Toggles the page checkbox and persists the new state under "Privacypolicy"; checkPrivacy
        // is not changed.
        findViewById<ImageView>(R.id.iv_agreement_check).clickHandler {
            findViewById<ImageView>(R.id.iv_agreement_check).isSelected = !findViewById<ImageView>(R.id.iv_agreement_check).isSelected
            SharedPrefs.saveBoolean("Privacypolicy",findViewById<ImageView>(R.id.iv_agreement_check).isSelected)
        }
        // Setting wechatLoginState to true triggers the observer in initViewModel, which tracks
        // the event and launches WeChat login. Without consent, the dialog first ticks the box and
        // then does the same.
        findViewById<FrameLayout>(R.id.fl_login_wx).clickHandler {
            if (findViewById<ImageView>(R.id.iv_agreement_check).isSelected) {
                mLoginViewModel.wechatLoginState.value = true
            } else {
                showCheckDialog {
                    findViewById<ImageView>(R.id.iv_agreement_check).isSelected = true
                    mLoginViewModel.wechatLoginState.value = true
                }
            }
        }
        // Same consent gate as WeChat, followed by startPager to choose between one-key login and
        // phone login.
        findViewById<FrameLayout>(R.id.fl_login_phone).clickHandler {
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

    /**
     * Clears any leftover auth page and every other activity, loads the cover image, and resets
     * the call and voice flags. initViewModel runs here, so the observers are registered once per
     * instance.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        JVerificationInterface.dismissLoginAuthActivity()
        ActivityStack.instance.finishAllExcept(localClassName)
        findViewById<SimpleDraweeView>(R.id.anchorPicture)
                .loadImage("config/app/login_pager_cover_jl.webp")
        mLoginViewModel.pageState.setValue("Fragment_State_Phone");
        ViewModelManager.banNiViewModel.initialize()
        initViewModel();
        PhoneCallViewModel.setInCall(false);
        AnonymousVoiceViewModel.setVoiceOnline(false);

        val countString = UrlHelper.formatCount(SessionStore.large)
        val text = "有 $countString 位有缘人在这里等你"
        val spannableString = SpannableString(text)
        val startIndex = text.indexOf(countString)
        val endIndex = startIndex + countString.length

        // The page title uses a fixed purple for the count, while the auth-page header uses
        // colorAccent_lib.
        spannableString.setSpan(ForegroundColorSpan(ChatUtils.parseColorSafe("#CC99FF")), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val v2 = findViewById<TextView>(R.id.tv_login_title)
        v2.text = spannableString
    }

    /**
     * Delivered on the main thread. The code goes straight to the ViewModel, and the result comes
     * back through loginSuccessObserver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWeiXinCode(event: WeiXinCodeEvent) {
        logger.info("welcome 收到微信登录code:" + event.code);
        mLoginViewModel.loginWithWechatCode(event.code)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts the one-key pre-login only if it has not produced a result (code 0) and is not
        // already running. startPager later checks its resultCode.
        if(OneKeyLoginManager.resultCode == 0 && !OneKeyLoginManager.preLoginExecuting){
        OneKeyLoginManager.start()
        }
    }

    /**
     * Resets the pre-login state and unregisters the forever observer. It also releases the video
     * player started in onResume.
     */
    override fun onDestroy() {
        super.onDestroy()

        OneKeyLoginManager.reset()
        mLoginViewModel.loginSuccessResult.removeObserver(loginSuccessObserver)
        VideoPlayerManager.reset()
    }

    /**
     * Records that the activity was brought back with a new intent before the usual handling.
     */
    override fun onNewIntent(intent: Intent?) {
        onNewIntent = true
        logger.info("onNewIntent")
        super.onNewIntent(intent);
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Waits 100 ms so that the container has been laid out, then plays the looping cover video
     * only if the container is visible. onStop stops it.
     */
    override fun onResume() {
        super.onResume()

        findViewById<FrameLayout>(R.id.fl_login_container).postDelayed({
            if (findViewById<FrameLayout>(R.id.fl_login_container).isShown) {
                val output = UrlHelper.resolveUrl("config/app/login_pager_video_jl.mp4")
                VideoPlayerManager.startPlay(output
                ,findViewById<FrameLayout>(R.id.fl_login_container))
            }
        }, 100L)

    }

    /**
     * Stops playback whenever the page leaves the screen; onResume starts it again.
     */
    override fun onStop() {
        super.onStop()

        VideoPlayerManager.stopPlay()
    }

}
