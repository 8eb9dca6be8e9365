/*
 * Turns server-supplied action names, touch types and business error codes into app navigation:
 * ARouter routes, web pages, dialog fragments shown over an activity, and view-model calls. It
 * also builds activity-page URLs from the configured API base, reads manifest meta-data and
 * resolves the current process name. handleAction and handleTouchJump are the two dispatchers, and
 * handleAction's "openTouch" forwards into handleTouchJump. Many touch branches share routeTo,
 * which adds the go-home flag. Dialog branches fall back to CommonInit's current activity when
 * none is passed and show nothing unless it is an AppCompatActivity. Both dispatchers wrap their
 * work in a catch, so bad parameters print a stack trace instead of crashing.
 */
package com.jalvitra.shimi.comn.helper

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.VipTouchParams
import com.jalvitra.shimi.comn.bean.events.LoginOutEvent
import com.jalvitra.shimi.comn.constant.AgreementUrls
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.ServerConfig
import com.jalvitra.shimi.comn.constant.WebUrls
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.limit
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.interfaces.routerservice.IRealNameService
import com.jalvitra.shimi.comn.interfaces.routerservice.LiveSdkService
import com.jalvitra.shimi.comn.manager.CustomerServiceManager
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.ui.fragment.CallPriceFragment
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.ActionBean
import org.greenrobot.eventbus.EventBus
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.CallManager

/**
 * 应用辅助工具类
 *
 * 提供后端响应处理、页面路由跳转、应用元数据读取、环境诊断等通用工具方法，
 * 作为业务层与 ARouter 路由框架和系统服务的桥梁
 */
object NavigationHelper {
    var switchOn: Boolean = false

    /**
     * Brand fragments that isNotSpecialBrand matches as case-insensitive substrings, so an entry
     * such as "360" also matches any brand string that merely contains those digits.
     */
    private val knownBrands = setOf("HuaWei", "OPPO", "VIVO", "YYB", "XIAOMI", "360", "RONGYAO", "JB")

    /**
     * 获取渠道
     * 使用 lazy 懒加载来避免重复访问
     */
    val channel: String by lazy {
        // Read from CommonInit on first access and cached for the rest of the process, so a later
        // change to CommonInit.instance.channel is not seen through this property.
        CommonInit.instance.channel
    }
    /**
     * Route helper shared by handleTouchJump. An omitted bundle is replaced by an empty one, and a
     * bundle the caller supplies is modified in place when goHome is true.
     */
    internal fun routeTo(context: Context? = null, path: String, bundle: Bundle? = null, goHome: Boolean = false) {
        val b = bundle ?: Bundle()
        // The flag is only ever added, never written as false, so with goHome false the key is
        // simply absent from the extras.
        if (goHome) b.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, true)
        // The context may be null, which is the default, and is handed to ARouter unchanged.
        ARouter.getInstance().build(path).with(b).navigation(context)
    }
    /**
     * 通过 PID 查找进程名（遍历系统运行中的进程列表）
     */
    private fun findProcessNameByPid(context: Context?): String? {
        // The pid of the calling process, compared below with each entry returned by
        // ActivityManager.
        val pid = Process.myPid()

        // A null context short-circuits to null, so this last fallback in getProcessName yields
        // nothing.
        if (context == null) {
            return null
        } else {
            // The system service is cast with as?, so an unexpected type is treated like a missing
            // service and the method returns null.
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (am != null) {
                val runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>? =
                    am.runningAppProcesses

                if (runningAppProcesses != null) {
                    // Linear scan in which the first entry whose pid equals ours wins. If the list
                    // is null or has no match, control falls through to return null.
                    for (processInfo in runningAppProcesses) {
                        if (processInfo.pid == pid) {
                            return processInfo.processName
                        }
                    }
                }
            }

            return null
        }
    }
    /** 反射获取当前进程名，成功返回进程名，异常返回 null */
    private fun reflectProcessName(): String? {
        var processName: String? = null
        try {
            // The class is looked up without running its static initializer (second argument
            // false), using the loader that loaded Application.
            val applicationClazz =
                Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
            val m = applicationClazz.getDeclaredMethod("currentProcessName")
            m.isAccessible = true
            // currentProcessName is static, so it is invoked with a null receiver.
            val result = m.invoke(null)
            // A null or non-String result leaves processName null, the same outcome as an
            // exception.
            if (result is String) {
                processName = result
            }
        } catch (th: Throwable) {
            // Throwable is caught, so a missing class or method, a refused access or an error
            // thrown by the target all end in a printed stack trace and a null return.
            th.printStackTrace()
        }
        return processName
    }
    private fun getProcessNameFromApi(): String? {
        // Application.getProcessName exists only from API 28 (P). Older devices get null here, so
        // getProcessName moves on to reflection.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else null
    }
    /**
     * Opens the gift-bag recharge dialog that handleBusiError uses for the "-1" message. The route
     * is expected to yield a BaseDialogFragment instance.
     */
    private fun showGiftBagRechargeDialog() {
        val service = ARouter.getInstance()
            .build("/core/fragment/GiftBagRechargeFragment")
            .navigation() as? BaseDialogFragment

        // If the route does not resolve to a BaseDialogFragment, the cast gives null and nothing
        // happens.
        service?.let {
            // The dialog is shown only over CommonInit's current activity, and only if that is an
            // AppCompatActivity. Otherwise the created fragment is dropped without being shown.
            val activity = CommonInit.instance.currentActivity as? AppCompatActivity ?: return
            it.show(activity.supportFragmentManager, "GiftBagRechargeFragment")
        }
    }
    /**
     * Replaces the container's children with one image view per badge URL, after passing the list
     * through limit(2).
     */
    fun showBadges(container: LinearLayout, badgeList: List<String>) {
        // Clearing first means repeated calls on the same container, such as a rebound row,
        // replace the badges rather than append to them.
        container.removeAllViews()
        val limitList = badgeList.limit(2)
        limitList.forEachIndexed { index, badgeUrl ->
            val view = SimpleDraweeView(container.context)
            // Only views after the first get a 5 dp left margin, so badges are spaced from each
            // other while the first keeps the container's default layout params.
            if (index > 0) {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.leftMargin = dp2px(5)
                container.addView(view, layoutParams)
            } else {
                container.addView(view)
            }
            // The image is loaded after the view is attached, with dp2px(16) as the third argument
            // to ImageLoader2.loadImage.
            ImageLoader2.loadImage(view, badgeUrl, dp2px(16))
        }
    }
    /**
     * Clickable span that opens its url in WebActivity from the given activity. applyClickSpan
     * creates it and pairs it with a colour span over the same range.
     */
    class LinkClickSpan internal constructor(
        private val type: String?, private val url: String,
        private val activity: Activity,
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // A click also calls onAgreementAccepted before the page opens, but only for the
            // "Login" type and only when the url is the user or privacy agreement. Every other
            // click just opens the page.
            if (type == "Login" && (url == AgreementUrls.userAgreementUrl || url == AgreementUrls.privacyAgreementUrl)) {
                ViewModelManager.banNiViewModel.onAgreementAccepted()
            }
            WebActivity.start(this.activity, this.url)
        }

        override fun updateDrawState(ds: TextPaint) {
            // This override does not call super, so ClickableSpan's default link colour and
            // underline are not applied. The visible colour comes from the ForegroundColorSpan
            // added in applyClickSpan.
            ds.isUnderlineText = false
        }
    }
    /**
     * Makes the first occurrence of condition inside content a link to address, coloured
     * click_blue. Offsets are taken from content but applied to sb, so sb's text must line up with
     * content for the link to land on the right characters.
     */
    fun applyClickSpan(
        sb: SpannableStringBuilder,
        content: String,
        condition: String,
        address: String,
        activity: Activity,
        type: String? = null
    ) {
        // When condition does not occur, no span is set. Example: content "Agree to 用户协议" with
        // condition "用户协议" gives indexOf 9, so both spans cover [9, 13).
        if (content.contains(condition)) {
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join the link, while
            // text inserted at its end stays outside. The colour span uses the same range and
            // flag, so the two spans move together.
            sb.setSpan(
                LinkClickSpan(type, address, activity),
                content.indexOf(condition), content.indexOf(condition)
                        + condition.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // 设置链接文字颜色
            sb.setSpan(
                ForegroundColorSpan(ChatUtils.getColorRes(R.color.click_blue)),
                content.indexOf(condition), content.indexOf(condition)
                        + condition.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
    /**
     * Shows a top-of-screen toast explaining clipboard access, at most once per stored UserSession
     * flag. After the first call the flag is true and later calls do nothing.
     */
    fun showClipboardPermissionTip() {
        if (!UserSession.isShowClipboardPermission()) {
            // Duration and gravity are set inside onBind on the toast object passed in, so they
            // apply to this custom toast.
            ToastUtils.showCustomToast(
                layoutId = R.layout.dialog_top_permission_tips,
                onBind = { view, toast ->
                    val tvTitle: TextView = view.findViewById(R.id.tv_title)
                    val tvContent: TextView = view.findViewById(R.id.tv_content)

                    tvTitle.text = "剪切板权限使用说明"
                    toast.duration = Toast.LENGTH_LONG
                    toast.setGravity(Gravity.TOP, 0, 0)

                    tvContent.text =
                        "用于识别用户来源，参与平台活动，我们需要访问你的剪切板，写入或读取其中的口令、分享码、链接，以实现跳转、分享、参与活动。"
                }
            )
            // The flag is written right after the show request, whether or not the toast actually
            // appeared.
            UserSession.setShowClipboardPermission(true)
        }
    }

    /**
     * Dispatches an ActionBean by its action name. A null action does nothing and an unknown one
     * is only logged. The surrounding catch turns any exception from a branch into a printed stack
     * trace.
     */
    fun handleAction(actionBean: ActionBean, act: FragmentActivity) {
        try {
            if (actionBean.action != null) {
                when (actionBean.action) {
                    "gotoInvite" -> {
                        WebActivity.start(act, WebUrls.inviteFriendShareUrl)
                    }

                    "inviteUser" -> {
                        // A missing or empty param map is ignored. The "users" entry is converted
                        // with toString and parsed as a JSON list of Long.
                        if (actionBean.param != null && actionBean.param!!.isNotEmpty()) {
                            val param = actionBean.param!!
                            val toJava =
                                JsonUtils.parseList(param["users"]?.toString(), Long::class.java)

                            (toJava ?: return).forEach { userId ->
                                ViewModelManager.banNiViewModel.sendInviteMessage(userId, "Game")
                            }
                        }
                    }

                    "openLoginLayer" -> {
                        // Posting LoginOutEvent is the only effect, and subscribers decide what
                        // happens next.
                        EventBus.getDefault()
                            .post(LoginOutEvent())
                    }

                    "gotoRealName", "gotoRealHead" -> {
                        // Both action names open the same real-name centre route with no extras.
                        ARouter.getInstance().build("/realname/activity/RealCenterActivity")
                            .navigation()
                    }

                    "openUrlByBrowser" -> {
                        if (actionBean.param != null && actionBean.param!!.isNotEmpty()) {
                            val url = actionBean.param?.get("url") as? String

                            // A missing, non-String or empty url leaves the method without
                            // starting anything.
                            if (url.isNullOrEmpty()) {
                                return
                            }
                            val intent = Intent().apply {
                                action = Intent.ACTION_VIEW
                                data = Uri.parse(url)
                            }
                            // The chooser starts only when IntentUtils.isSafe returns true.
                            // Otherwise the action does nothing and gives no feedback.
                            val safeIntent = IntentUtils.isSafe(intent)

                            if (safeIntent) {
                                // Wrapping the VIEW intent in a chooser makes the system list the
                                // apps that can open the url, under the given title.
                                act.startActivity(Intent.createChooser(intent, "请选择浏览器"))
                            }
                        }
                    }

                    "openTouch" -> {
                        if (actionBean.param != null) {
                            // touchType must be a String or the action returns. A missing
                            // touchValue becomes an empty string. handleTouchJump runs with no
                            // activity, so its dialog branches use CommonInit's current activity.
                            val touchType =
                                actionBean.param?.get("touchType") as? String ?: return
                            val touchValue = actionBean.param?.get("touchValue") as? String

                            handleTouchJump(touchType, touchValue.orEmpty())
                        }
                    }

                    "sendInviteMessage" -> {
                        // userId must be boxed as Int: a Long or Double in the param map fails the
                        // as? cast and the action returns without sending. A missing inviteType is
                        // sent as an empty string.
                        val userId = actionBean.param?.get("userId") as? Int ?: return
                        val inviteType = actionBean.param?.get("inviteType") as? String ?: ""
                        ViewModelManager.banNiViewModel.sendInviteMessage(userId.toLong(), inviteType)
                    }

                    "downloadApk" -> {
                        // resUrl must be a String, otherwise nothing is downloaded.
                        val url = actionBean.param?.get("resUrl") as? String
                            ?: return
                        DownloadManager.startApkDownload(url)
                    }


                    "openUserHomepage" -> {
                        // Same Int-only rule as sendInviteMessage. The id is widened to Long under
                        // "UserId", the key handleTouchJump's OtherHomePage branch also uses for
                        // this route.
                        val userId = actionBean.param?.get("userId") as? Int ?: return

                        val bundle = Bundle().apply {
                            putLong(
                                "UserId", userId.toLong()
                            )
                        }
                        ARouter.getInstance().build("/core/activity/HomePageActivity")
                            .with(bundle).navigation()
                    }

                    "openKefuAlert" -> {
                        // A null region skips the action. Otherwise its value is opened as the
                        // WebActivity url.
                        val kf = CustomerServiceManager.region ?: return
                        WebActivity.start(act, kf)
                    }

                    "jumpToActivity" -> {
                        if (actionBean.param != null) {
                            // This hard cast throws if "url" is missing or not a String. The outer
                            // catch absorbs the exception and no page opens.
                            val url = actionBean.param!!["url"] as String
                            // Starts WebActivity directly with an explicit intent rather than
                            // through ARouter, and writes the go-home flag explicitly as false.
                            val intent = Intent(act, WebActivity::class.java)
                            val bundle = Bundle().apply {
                                putString("web_url", url)
                                putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                            }
                            intent.putExtras(bundle)
                            act.startActivity(intent)
                        }
                    }

                    "jumpToFamily" -> {
                        if (actionBean.param != null) {
                            // The family id goes under "TargetUserId", the key EnterFamily and
                            // FamilyAction also use for group conversations. An id not boxed as
                            // Int makes the branch return.
                            val familyId = actionBean.param!!["familyId"] as? Int ?: return

                            val bundle = Bundle().apply {
                                putLong(
                                    "TargetUserId",
                                    familyId.toLong()
                                )
                            }
                            ARouter.getInstance().build("/message/activity/GroupConversationActivity")
                                .with(bundle).navigation()
                        }
                    }

                    "jumpToQuickRecharge" -> {
                        // Opens the quick-recharge dialog with a missing amount of 0.
                        showRechargeFastDialog(0)
                    }

                    "jumpToRecharge" -> {
                        // Started with request code 1, so the result is delivered back to act.
                        ARouter.getInstance()
                            .build("/core/activity/RechargeCenterActivity")
                            .navigation(act, 1)
                    }

                    "commonShare" -> {
                        // applyType defaults to "Invite" when it is absent or not a String.
                        // shareKeyId may be null and is then passed as a null extra.
                        val shareType = actionBean.param?.get("applyType") as? String ?: "Invite"
                        val shareId = actionBean.param?.get("shareKeyId") as? String
                        ARouter.getInstance().build("/core/activity/ShareCommonActivity")
                            .withString(
                                IntentParamKey.TYPE.name,
                                shareType
                            )
                            .withString(
                                IntentParamKey.ID.name,
                                shareId
                            ).navigation()
                    }

                    "inviteFriend" -> {
                        // Same parameter handling as commonShare, but routed to the invite-share
                        // page.
                        val shareType = actionBean.param?.get("applyType") as? String ?: "Invite"
                        val shareId = actionBean.param?.get("shareKeyId") as? String
                        ARouter.getInstance().build("/core/activity/InviteShareActivity")
                            .withString(
                                IntentParamKey.TYPE.name,
                                shareType
                            )
                            .withString(
                                IntentParamKey.ID.name,
                                shareId
                            ).navigation()
                    }

                    else -> {
                        log("DXC  action = ${actionBean.action}")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /** 获取应用 APK 所在路径 */
    fun getSourceDir(context: Context): String? {
        // applicationInfo is read under a catch-all, and any Throwable yields null.
        return try {
            context.applicationInfo?.sourceDir
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }
    }

    /**
     * Reads a boolean manifest meta-data value through CommonInit's context. An empty key, a
     * missing meta-data bundle or an unknown package all return defValue.
     */
    fun getMetaDataBoolean(key: String, defValue: Boolean = false): Boolean {
        if (TextUtils.isEmpty(key)) {
            return defValue
        }
        var result = defValue
        val context = CommonInit.instance.context
        try {
            val info = context.packageManager?.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            if (info?.metaData != null) {
                // Bundle.getBoolean falls back to defValue when the key is absent or holds a value
                // that is not a boolean.
                result = info.metaData.getBoolean(key, defValue)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Like getMetaDataBoolean but for strings. It returns "" instead of null for an empty key, a
     * missing bundle or a missing value.
     */
    fun getMetaData(key: String): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        var result: String? = null
        val context = CommonInit.instance.context
        try {
            val info = context.packageManager?.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            if (info?.metaData != null) {
                // Bundle.getString returns null when the stored value is not a String. A manifest
                // value such as android:value="123" is stored as an integer, so this method
                // returns "" for it.
                result = info.metaData.getString(key)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return result ?: ""
    }

    /**
     * Same lookup as getMetaData, but through the caller's context instead of the one held by
     * CommonInit.
     */
    fun getMetaDataFrom(key: String, context: Context): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        var result: String? = null
        try {
            val info = context.packageManager?.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            if (info?.metaData != null) {
                result = info.metaData.getString(key)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return result ?: ""
    }
    /**
     * Direct read of the appId held by CommonInit.
     */
    fun getAppId(): String {
        return CommonInit.instance.appId
    }
    /**
     * Tries three sources in order: the API 28 call, reflection on ActivityThread, then a scan of
     * running processes. It stops at the first non-empty name. If none succeeds, it returns
     * whatever the last stage tried gave back, possibly null.
     */
    fun getProcessName(context: Context): String? {
        var processName = this.getProcessNameFromApi()
        if (TextUtils.isEmpty(processName)) {
            processName = this.reflectProcessName()
            if (TextUtils.isEmpty(processName)) {
                processName = this.findProcessNameByPid(context)
            }
        }
        return processName
    }
    /** 拼接活动页地址，正式服用默认域名，测试服按地址中的编号映射到对应测试地址 */
    fun buildApiUrl(postfix: String): String {
        // Urls that UrlHelper.isAbsoluteUrl accepts are returned unchanged, with no base prefixed.
        if (UrlHelper.isAbsoluteUrl(postfix)) {
            return postfix
        }
        val apiBaseUrl = CommonInit.instance.getBaseUrl()
        // Checks run top to bottom and the first match wins. An empty base and the production api
        // base both map to ServerConfig.baseUrl. A base containing both "238" and "221" takes the
        // "238" branch. A base matching none also falls back to ServerConfig.baseUrl.
        val baseUrl = when {
            apiBaseUrl.isNullOrEmpty() -> ServerConfig.baseUrl
            apiBaseUrl == "https://api.service.example/" -> ServerConfig.baseUrl
            apiBaseUrl.contains("238") -> "http://office238.test.example:9205/jcactivity"
            apiBaseUrl.contains("232") -> "http://office232.test.example:9205/jcactivity"
            apiBaseUrl.contains("249") -> "http://office249.test.example:9205/jcactivity"
            apiBaseUrl.contains("250") -> "http://office250.test.example:9205/jcactivity"
            apiBaseUrl.contains("221") -> "http://office221.test.example:9205/jcactivity"
            else -> ServerConfig.baseUrl
        }

        val sbResult = StringBuffer()
        sbResult.append(baseUrl)
        // Exactly one separator is inserted when postfix lacks a leading slash. Example: base B
        // with postfix "act/index" gives "B/act/index", and "/act/index" gives the same result. A
        // trailing slash on the base is not trimmed.
        if (!postfix.startsWith("/")) {
            sbResult.append("/")
        }
        return sbResult.append(postfix).toString()
    }

    fun getDebugTag(): String {
        return "DecompileToDeath"
    }
    /**
     * Runs CallManager.encodePassword twice, appending a different fixed suffix before each round.
     * The second round consumes the first round's output, so changing either suffix or the order
     * changes every result.
     */
    fun encodeWithSalt(str: String): String {
        var r = CallManager.encodePassword(str + "SALT_PLACEHOLDER_1") //第一次加密
        r = CallManager.encodePassword(r + "SALT_PLACEHOLDER_2") //第二次加密
        return r
    }
    /** 当前品牌不包含已知列表中的任一品牌时返回 true */
    fun isNotSpecialBrand(): Boolean {
        // none returns true when no entry matches. Example: brand "Xiaomi" contains "XIAOMI"
        // ignoring case, so the result is false. A null brand makes every comparison false, so the
        // result is true.
        return knownBrands.none { brand ->
            ChannelInfo.brand?.contains(
                brand,
                ignoreCase = true
            ) == true
        }
    }

    /**
     * The main process is named exactly after the package, so a secondary process named
     * "package:suffix" compares unequal. A null process name also gives false.
     */
    fun isMainProcess(context: Context): Boolean {
        val processName = getProcessName(context)
        return (context.applicationInfo.packageName == processName)
    }
    /** 判断 Stetho 是否已引入 */
    fun isStethoAvailable(): Boolean {
        // When the class is found, Class.forName also initialises it. Only ClassNotFoundException
        // is caught, so other loading errors propagate to the caller.
        return try {
            Class.forName("com.facebook.stetho.Stetho")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * 处理接口返回的业务异常。
     *
     * 已知业务码：
     * - 1001：金币余额不足（有缺少金额时提示，再弹出快速充值弹窗）
     * - 1011：按缺少的金额弹出快速充值弹窗
     * 业务消息为 "-1" 时弹出礼包充值弹窗
     */
    fun handleBusiError(error: ResponseError) {
        // Business codes other than 1011 and 1001 are ignored.
        when (error.busiCode) {
            1011 -> {
                try {
                    // "-1" is checked before parsing in both branches, so it opens the gift-bag
                    // dialog instead of being read as a negative amount.
                    if (error.busiMessage == "-1") {
                        showGiftBagRechargeDialog()
                    } else {
                        // A non-numeric message becomes 0. Example: "300" opens the quick-recharge
                        // dialog with Missing_Amount 300.
                        val missingAmount = error.busiMessage.toLongOrNull() ?: 0
                        showRechargeFastDialog(missingAmount)
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            1001 -> {
                try {
                    if (error.busiMessage == "-1") {
                        showGiftBagRechargeDialog()
                    } else {
                        val missingAmount = error.busiMessage.toLongOrNull() ?: 0
                        // The toast appears only for a positive parsed amount, but the dialog
                        // below opens with 0 either way. For example, "300" shows the toast and
                        // then a dialog with Missing_Amount 0, while "abc" skips the toast.
                        if (missingAmount > 0) {
                            ToastUtils.show("金币 余额不足")
                        }
                        showRechargeFastDialog(0)
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * Returns before building anything unless CommonInit's current activity is an
     * AppCompatActivity. The amount travels under "Missing_Amount".
     */
    fun showRechargeFastDialog(missingAmount: Long) {
        val activity = CommonInit.instance.currentActivity as? AppCompatActivity ?: return

        val bundle = Bundle().apply {
            putLong("Missing_Amount", missingAmount)
        }
        val service = ARouter.getInstance()
            .build("/core/fragment/RechargeFastDialogFragment")
            .with(bundle)
            .navigation() as? BaseDialogFragment

        // If the route does not yield a BaseDialogFragment, nothing is shown.
        service?.show(activity.supportFragmentManager, "RechargeFastDialogFragment")
    }

    /**
     * Maps a touch type and its string value to a page, dialog or side action. Numeric ids are
     * parsed from touchValue. goHome is forwarded only by branches that go through routeTo, and
     * sourceType is read only by EnterFamily and PrivateChat. Any exception inside a branch is
     * caught and printed at the end.
     */
    fun handleTouchJump(
        touchType: String, touchValue: String = "", activity: Activity? = null,
        goHome: Boolean = false,
        sourceType: String? = null,
    ) {
        try {
            when (touchType) {
                "GameCenter" -> {
                    // Direct ARouter navigation with the possibly null activity. Branches of this
                    // kind never apply goHome.
                    ARouter.getInstance().build("/core/activity/GameCenterActivity")
                        .navigation(activity)
                }

                "OpenAddFastReply" -> {
                    // Dialog branches fall back to CommonInit's current activity when none is
                    // passed. They return without showing anything if neither exists or the chosen
                    // one is not an AppCompatActivity.
                    val realActivity = activity ?: CommonInit.instance.currentActivity ?: return
                    val fragment = ARouter.getInstance()
                        .build("/core/fragment/EditFastReplyFragment")
                        .navigation() as? AppCompatDialogFragment ?: return
                    val appCompatActivity = realActivity as? AppCompatActivity ?: return
                    fragment.showDialog(appCompatActivity, "EditFastReplyFragment")
                }

                "UserCenter" -> {
                    // The main-page tab is chosen by an integer TARGET_INDEX. UserCenter,
                    // FriendHome, Post and Message differ only in this value and in whether the
                    // activity is passed to navigation.
                    val bundle = Bundle().apply {
                        putInt(
                            IntentParamKey.TARGET_INDEX.name,
                            5
                        )
                    }
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").with(bundle)
                        .navigation(activity)
                }

                "main_page" -> {
                    // Goes through routeTo but does not forward goHome, so the flag is never set
                    // here.
                    routeTo(activity, "/app/activity/MAIN_ACTIVITY")
                }

                "Find" -> {
                    ARouter.getInstance().build("/app/activity/FindParentActivity")
                        .navigation(activity)
                }

                "FriendHome" -> {
                    val bundle = Bundle().apply {
                        putInt(
                            IntentParamKey.TARGET_INDEX.name,
                            0
                        )
                    }
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").with(bundle)
                        .navigation()
                }

                "OpenVip" -> {
                    // touchValue is parsed as JSON into VipTouchParams. A null result passes null
                    // for both extras rather than returning.
                    val vipTouchParams = JsonUtils.fromJson(touchValue, VipTouchParams::class.java)
                    val realActivity = activity ?: CommonInit.instance.currentActivity ?: return
                    val fragment = ARouter.getInstance()
                        .build("/core/activity/VipCenterDialogFragment")
                        .withString(
                            IntentParamKey.TARGET_INDEX.name,
                            vipTouchParams?.type
                        )
                        .withString(
                            IntentParamKey.TYPE.name,
                            vipTouchParams?.triggerType
                        )
                        .navigation() as? BaseDialogFragment ?: return
                    // The fragment is built before the activity type is checked, so a
                    // non-AppCompatActivity drops it without showing it.
                    val appCompatActivity = realActivity as? AppCompatActivity ?: return
                    fragment.showDialog(appCompatActivity, "VipCenterDialogFragment")
                }

                "VipCenter" -> {
                    val vipTouchParams = JsonUtils.fromJson(touchValue, VipTouchParams::class.java)
                    ARouter.getInstance()
                        .build("/core/activity/VipCenterActivity")
                        .withString(
                            IntentParamKey.TYPE.name,
                            vipTouchParams?.triggerType
                        )
                        .navigation(activity)
                }

                "ChargeRelation" -> {
                    val realActivity = activity ?: CommonInit.instance.currentActivity ?: return
                    // A touchValue that is not a number returns without opening the payment
                    // relationship dialog.
                    val userId = touchValue.toLongOrNull() ?: return
                    val fragment = ARouter.getInstance()
                        .build("/core/fragment/PaymentRelationshipFragment")
                        .withLong(IntentParamKey.USER_ID.name, userId)
                        .navigation() as? AppCompatDialogFragment ?: return
                    val appCompatActivity = realActivity as? AppCompatActivity ?: return
                    fragment.showDialog(appCompatActivity, "PaymentRelationshipFragment")
                }

                "Recharge" -> {
                    routeTo(activity, "/core/activity/RechargeCenterActivity", goHome = goHome)
                }

                "Report" -> {
                    val bundle = Bundle().apply {
                        putLong(
                            "TargetUserId",
                            touchValue.toLongOrNull() ?: return
                        )
                    }
                    routeTo(activity, "/app/activity/ReportActivity", bundle, goHome)
                }

                "FriendAuth" -> {
                    routeTo(activity, "/app/activity/MyAuthorSetupActivity", goHome = goHome)
                }

                "BindPhoneNum" -> {
                    val bundle = Bundle().apply {
                        putInt(IntentParamKey.TYPE.name, 1)
                    }
                    ARouter.getInstance().build("/app/activity/PhoneNumBindActivity").with(bundle)
                        .navigation(activity)
                }

                "MessageSetting" -> {
                    routeTo(activity, "/message/activity/MessageSettingActivity", goHome = goHome)
                }

                "EnterFamily" -> {
                    val bundle = Bundle().apply {
                        putLong(
                            "TargetUserId",
                            touchValue.toLongOrNull() ?: return
                        )
                        // The family id travels as "TargetUserId" together with the caller's
                        // sourceType, which may be null.
                        putString("source_type", sourceType)
                    }
                    routeTo(activity, "/message/activity/GroupConversationActivity", bundle, goHome)
                }

                "PrivateChat" -> {
                    // A value containing "_" is treated as an IM user id with TargetUserId 0;
                    // otherwise it must parse as a number. Examples: "a_1" opens by ImUserId, "42"
                    // opens TargetUserId 42 with a null ImUserId, and "abc" returns without
                    // navigating.
                    val bundle = if (touchValue.contains("_")) {
                        Bundle().apply {
                            putLong("TargetUserId", 0)
                            putString("ImUserId", touchValue)
                            putString("source_type", sourceType)
                        }
                    } else {
                        Bundle().apply {
                            putLong(
                                "TargetUserId",
                                touchValue.toLongOrNull() ?: return
                            )
                            putString("ImUserId", null)
                            putString("source_type", sourceType)
                        }
                    }
                    routeTo(
                        activity,
                        "/message/activity/PrivateConversationActivity",
                        bundle,
                        goHome
                    )
                }

                "LiveTeenager" -> {
                    ARouter.getInstance().build("/app/activity/TeenagerActivity").navigation(activity)
                }

                "PostDetail" -> {
                    try {
                        val bundle = Bundle().apply {
                            // toLong throws on a non-numeric value, and the inner catch prints it,
                            // so nothing opens.
                            putLong(IntentParamKey.POST_ID.name, touchValue.toLong())
                        }
                        routeTo(activity, "/core/activity/DynamicDetailActivity", bundle, goHome)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "MessagePopup" -> {
                    val realActivity = activity ?: CommonInit.instance.currentActivity ?: return
                    MessageAlertDialog(realActivity).showTitledOk(touchValue, okText = "我知道了")
                }

                "Teenager" -> {
                    ARouter.getInstance().build("/app/activity/TeenagerActivity").navigation(activity)
                }

                "TaskCenter" -> {
                    ARouter.getInstance().build("/core/activity/TaskCenterActivity").navigation(activity)
                }

                "Nearby" -> {
                    val bundle = Bundle().apply {
                        putInt(
                            IntentParamKey.TARGET_INDEX.name,
                            0
                        )
                        putString(
                            IntentParamKey.TARGET_HOME_SUB_TAB.name,
                            "NearBy"
                        )
                    }
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").with(bundle)
                        .navigation()
                }

                "Recommend" -> {
                    val bundle = Bundle().apply {
                        putInt(
                            IntentParamKey.TARGET_INDEX.name,
                            0
                        )
                        putString(
                            IntentParamKey.TARGET_HOME_SUB_TAB.name,
                            "Recommend"
                        )
                    }
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").with(bundle)
                        .navigation()
                }

                "AuthCenter" -> {
                    routeTo(activity, "/realname/activity/RealCenterActivity", goHome = goHome)
                }

                "RealName" -> {
                    routeTo(activity, "/realname/activity/RealNameActivity", goHome = goHome)
                }

                "RealNameCheck" -> {
                    val bundle = Bundle().apply {
                        putString("TYPE", "RealNameCheck")
                    }
                    routeTo(activity, "/realname/activity/RealNameActivity", bundle, goHome)
                }

                "RealHeadCheck" -> {
                    val bundle = Bundle().apply {
                        putString("TYPE", "RealHeadCheck")
                    }
                    routeTo(activity, "/realname/activity/RealHeadActivity", bundle, goHome)
                }

                "RealHead" -> {
                    // The real-name service must resolve and an activity must be available before
                    // startRealHead runs.
                    val service =
                        ARouter.getInstance().build("/realname/service/RealNameService").navigation()
                                as? IRealNameService ?: return
                    val realActivity = activity ?: CommonInit.instance.currentActivity ?: return
                    // Only a ResponseError with busiCode 1301 is handled: a non-cancelable confirm
                    // shows the server message. Its right button routes to EditInfoActivity using
                    // the original activity argument, which may be null, rather than realActivity.
                    // All other faults are ignored here.
                    service.startRealHead { fault ->
                        if (fault is ResponseError) {
                            if (fault.busiCode == 1301) {
                                MessageAlertDialog(realActivity, cancelable = false).showConfirm(
                                    fault.busiMessage.toString(),
                                    callbacks = MessageAlertDialog.ActionCallbacks(
                                        onRight = {
                                            routeTo(
                                                activity,
                                                "/core/activity/EditInfoActivity",
                                                goHome = goHome
                                            )
                                        }
                                    ),
                                    title = "修改提示",
                                    okText = "修改头像",
                                    noText = "取消"
                                )
                            }
                        }
                    }
                }

                "SystemNotice" -> {
                    // SystemNotice and FriendNotice open the same screen and differ only in the
                    // SYS_MSG_ID sender string.
                    val bundle = Bundle().apply {
                        putString(
                            IntentParamKey.SYS_MSG_ID.name,
                            "systemNoticeSender"
                        )
                    }
                    routeTo(activity, "/message/activity/SysMsgActivity", bundle, goHome)
                }

                "FriendNotice" -> {
                    val bundle = Bundle().apply {
                        putString(
                            IntentParamKey.SYS_MSG_ID.name,
                            "friendNoticeSender"
                        )
                    }
                    routeTo(activity, "/message/activity/SysMsgActivity", bundle, goHome)
                }

                "HomeTown" -> {
                    routeTo(activity, "/core/activity/HomeTownActivity", goHome = goHome)
                }

                "Professional" -> {
                    routeTo(activity, "/core/activity/ProfessionActivity", goHome = goHome)
                }

                "Birthday" -> {
                    routeTo(activity, "/core/activity/UpdateBirthdayActivity", goHome = goHome)
                }

                "Marriage" -> {
                    ARouter.getInstance().build("/core/activity/FateCalculateActivity")
                        .navigation(activity)
                }

                "Level" -> {
                    ARouter.getInstance().build("/core/activity/LevelCenterActivity").navigation(activity)
                }

                "Post" -> {
                    val bundle = Bundle().apply {
                        putInt(
                            IntentParamKey.TARGET_INDEX.name,
                            1
                        )
                    }
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").with(bundle)
                        .navigation(activity)
                }

                "PubPost" -> {
                    ARouter.getInstance().build("/core/activity/PublishStateActivity")
                        .navigation(activity)
                }

                "Video" -> {
                    val realActivity = activity ?: CommonInit.instance.currentActivity ?: return
                    // Only an empty touchValue records the THEATER_FROM event and opens the
                    // theater. A non-empty value does nothing.
                    if (touchValue.isEmpty()) {
                        trackEvent("THEATER_FROM", "HomeTop")
                        ARouter.getInstance().build("/app/activity/Theater").navigation(realActivity)
                    }
                }

                "VideoDating" -> {
                    ARouter.getInstance().build("/core/activity/RecommendTabActivity")
                        .navigation(activity)
                }

                "VideoMatch" -> {
                    ARouter.getInstance().build("/core/activity/VideoMatchActivity")
                        .navigation(activity)
                }

                "Voice" -> {
                    routeTo(activity, "/core/activity/VoiceSignActivity", goHome = goHome)
                }

                "QuickVoice" -> {
                    routeTo(activity, "/core/activity/QuickVoiceManagerActivity", goHome = goHome)
                }

                "OtherHomePage" -> {
                    val bundle = Bundle()
                    val userId = touchValue.toLongOrNull() ?: return
                    // An id equal to the logged-in user's own id returns without navigating.
                    if (userId == UserSession.getUserId()) {
                        return
                    }
                    bundle.putLong("UserId", userId)
                    routeTo(activity, "/core/activity/HomePageActivity", bundle, goHome)
                }

                "MineHomePage" -> {
                }

                "AudioMy" -> {
                    val bundle = Bundle().apply {
                        // touchValue is passed as-is as the ID string, with no number check.
                        putString(IntentParamKey.ID.name, touchValue)
                    }
                    ARouter.getInstance().build("/app/activity/MyListenParentFragment").with(bundle)
                        .navigation()
                }

                "EditMineHomePage" -> {
                    routeTo(activity, "/core/activity/EditInfoActivity", goHome = goHome)
                }

                "login" -> {
                    ARouter.getInstance().build("/app/activity/LoginActivity").navigation()
                }

                "VideoCallPrice" -> {
                    val realActivity = activity ?: CommonInit.instance.currentActivity ?: return
                    val userId = touchValue.toLongOrNull() ?: return
                    // The price dialog opens only after PhoneCallHelper reports the permissions
                    // granted, and only if the activity is an AppCompatActivity. The video and
                    // voice branches differ only in the first argument to
                    // CallPriceFragment.newInstance and share one fragment tag.
                    PhoneCallHelper.checkPermissions(
                        realActivity,
                        true,
                        callback = { grant ->
                        if (grant) {
                            if (realActivity is AppCompatActivity) {
                                val fragment = CallPriceFragment.newInstance(
                                    "Video",
                                    userId,
                                    "Chat"
                                )
                                fragment.showDialog(realActivity, "FemaleCallFragment")
                            }
                        }
                    })
                }

                "VoiceCallPrice" -> {
                    val realActivity = activity ?: CommonInit.instance.currentActivity ?: return
                    val userId = touchValue.toLongOrNull() ?: return
                    PhoneCallHelper.checkPermissions(
                        realActivity,
                        true,
                        callback = { grant ->
                        if (grant) {
                            if (realActivity is AppCompatActivity) {
                                val fragment = CallPriceFragment.newInstance(
                                    "Voice",
                                    userId,
                                    "Chat"
                                )
                                fragment.showDialog(realActivity, "FemaleCallFragment")
                            }
                        }
                    })
                }

                "Figure" -> {
                    routeTo(activity, "/core/activity/FigureActivity", goHome = goHome)
                }

                "ApplyVideoAuth" -> {
                    routeTo(activity, "/core/activity/PublishVideoActivity", goHome = goHome)
                }

                "ShareActivity" -> {
                    // An empty value falls back to the "Invite" share type.
                    val shareType = touchValue.ifEmpty { "Invite" }
                    ARouter.getInstance().build("/core/activity/InviteShareActivity")
                        .withString(
                            IntentParamKey.TYPE.name,
                            shareType
                        ).navigation(activity)
                }
                "ReportCenter" -> {
                    ARouter.getInstance().build("/core/activity/ReportCenterActivity")
                        .navigation(activity)
                }
                "ReportDetail" -> {
                    val bundle = Bundle().apply {
                        // touchValue is passed through unchanged as the report id string.
                        putString("REPORT_ID", touchValue)
                    }
                    routeTo(activity, "/core/activity/ReportDetailsActivity", bundle, goHome)

                }
                "AIRobotList" -> {
                    ARouter.getInstance().build("/app/activity/AIHallActivity").navigation(activity)
                }

                "AIChatPay" -> {

                    val bundle = Bundle().apply {
                        // toLong throws for a non-numeric value, which the outer catch absorbs.
                        // Unlike the other dialog branches, this one always uses CommonInit's
                        // current activity and ignores the activity argument.
                        putLong(
                            IntentParamKey.USER_ID.name,
                            touchValue.toLong()
                        )
                    }
                    val currentActivity = CommonInit.instance.currentActivity as? AppCompatActivity ?: return

                    val service = ARouter.getInstance()
                        .build("/core/activity/AIRechargeDialogFragment")
                        .with(bundle)
                        .navigation()
                            as? BaseDialogFragment ?: return

                    service.show(currentActivity.supportFragmentManager, "AIRechargeDialogFragment")

                }

                "MySign" -> {
                    routeTo(activity, "/core/activity/UpdateSignActivity", goHome = goHome)
                }

                "WeChat" -> {
                    // The value is copied through the application context held by CommonInit, and
                    // "复制成功" is passed as the confirmation text.
                    ChatUtils.copyToClipboard(
                        CommonInit.instance.context,
                        touchValue,
                        attentionContent = "复制成功"
                    )
                }

                "Url" -> {
                    log("开始跳转到网页:$touchValue")
                    val bundle = Bundle().apply {
                        // Routed through ARouter to a web route under the "web_url" key, the same
                        // key handleAction's jumpToActivity puts on its WebActivity intent.
                        putString("web_url", touchValue)
                    }
                    routeTo(activity, "/common_ly/activity/WebActivity_sm", bundle, goHome)
                }

                "downloadApk" -> {
                    // touchValue is handed to the downloader as the url without any check,
                    // including when it is empty.
                    DownloadManager.startApkDownload(touchValue)
                }

                "FamilyList" -> {
                    ARouter.getInstance().build("/message/activity/FamilySquareActivity")
                        .navigation(activity)
                }

                "FamilyHome" -> {
                    // A non-numeric value returns; otherwise the id travels as a Long ID extra.
                    val familyId = touchValue.toLongOrNull() ?: return
                    ARouter.getInstance().build("/message/activity/FamilyPagerActivity")
                        .withLong(IntentParamKey.ID.name, familyId)
                        .navigation(activity)
                }

                "FamilyTab" -> {
                    // Same destination and arguments as FamilyList.
                    ARouter.getInstance().build("/message/activity/FamilySquareActivity")
                        .navigation(activity)
                }

                "FamilyAction" -> {
                    // touchValue is parsed into a map whose familyId, action and actionValue are
                    // cast as String, so a value of another type throws and the outer catch ends
                    // the branch. A missing or non-numeric familyId returns, and missing action
                    // fields become empty strings.
                    val familyMap = JsonUtils.fromJson(touchValue, HashMap::class.java)
                    val familyId = familyMap["familyId"] as String?
                    val id = familyId?.toLongOrNull() ?: return
                    val action = familyMap["action"] as String? ?: ""
                    val actionValue = familyMap["actionValue"] as String? ?: ""
                    val bundle = Bundle().apply {
                        putLong(
                            "TargetUserId",
                            id
                        )
                        putString(
                            "source_type",
                            "Headline"
                        )
                        putString("do_action", action)
                        putString("do_action_value", actionValue)
                    }
                    routeTo(activity, "/message/activity/GroupConversationActivity", bundle, goHome)
                }

                "School" -> {
                    routeTo(activity, "/core/activity/SchoolActivity", goHome = goHome)
                }

                "RecoverDetail" -> {
                    val recoverId = touchValue.toLongOrNull() ?: return
                    // RecoverDetail requires a numeric value, which is passed as a Long ID extra.
                    ARouter.getInstance().build("/core/activity/CatchBackDetailActivity")
                        .withLong(
                            IntentParamKey.ID.name,
                            recoverId
                        ).navigation(activity)
                }

                "DressUpCenter" -> {
                    ARouter.getInstance().build("/core/activity/OrnamentCenterActivity")
                        .navigation()
                }

                "LiveRoom" -> {
                    // A non-numeric value returns. enterProgram takes an Int, so the Long id is
                    // narrowed with toInt, keeping only its low 32 bits.
                    val programId = touchValue.toLongOrNull() ?: return
                    log("开始跳转到房间:$programId")
                    Bundle().apply {
                        putLong(
                            IntentParamKey.PROGRAM_ID.name,
                            programId
                        )
                        putString("FROM", "Push")
                    }
                    (ARouter.getInstance().build("/lingmeng_sdk/service/LingMengLiveSdkService")
                        .navigation() as? LiveSdkService)?.enterProgram(programId.toInt())
                }

                "ValuePackage" -> {
                    // Opens the same dialog as showGiftBagRechargeDialog. It needs both the
                    // fragment and an AppCompatActivity from CommonInit, otherwise nothing shows.
                    val service = ARouter.getInstance().build(
                        "/core/fragment/GiftBagRechargeFragment"
                    ).navigation() as? BaseDialogFragment ?: return
                    val currentActivity = CommonInit.instance.currentActivity as? AppCompatActivity
                    val manager = currentActivity?.supportFragmentManager ?: return
                    service.show(manager, "GiftBagRechargeFragment")
                }

                "AccostWords" -> {
                    routeTo(activity, "/message/activity/UsefulWordActivity", goHome = goHome)
                }

                "Message" -> {
                    val bundle = Bundle().apply {
                        putInt(
                            IntentParamKey.TARGET_INDEX.name,
                            4
                        )
                    }
                    ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").with(bundle)
                        .navigation(activity)
                }

                "" -> {
                    // An empty touch type is only logged and does nothing else, unlike unknown
                    // types, which reach the upgrade prompt below.
                    log("没有操作可做")
                }

                else -> {
                    // Any other type is treated as needing a newer app version: a confirm dialog
                    // offers an upgrade. Its right button calls checkUpdate on AppCommonService
                    // when that route resolves.
                    log("匹配不上任何类型 提示升级")
                    val realActivity = activity ?: CommonInit.instance.currentActivity ?: return
                    MessageAlertDialog(realActivity).showConfirm(
                        message = "当前版本无法体验该功能，请先升级至最新版本",
                        callbacks = MessageAlertDialog.ActionCallbacks(
                            onRight = {
                                val service =
                                    ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService
                                service?.checkUpdate()
                            }
                        ),
                        okText = "去升级",
                        noText = "取消"
                    )
                }
            }
        } catch (e: Exception) {
            // Only Exception is caught, so errors such as OutOfMemoryError still propagate to the
            // caller.
            e.printStackTrace()
        }
    }
}
