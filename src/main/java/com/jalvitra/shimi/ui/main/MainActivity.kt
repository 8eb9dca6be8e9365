/*
 * Builds the six-tab bottom bar by hand and swaps tab fragments in one container, keeping the
 * chosen tab across recreation and new intents. Once the views exist it attaches observers, takes
 * one location fix and starts a coroutine that waits for the session before firing the agreement
 * check, gift, last-watch, call-log refresh and update check. Answers come back through
 * mViewModel's LiveData into observeViewModels, where one-shot values are reset or guarded so a
 * redelivered value cannot act twice. A back press with no other handler becomes an exit-stay
 * request, and the answer chooses between a dialog and finish.
 */
package com.jalvitra.shimi.ui.main

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.ui.main.base.BaseAppMainActivity
import com.jalvitra.shimi.R
import com.jalvitra.shimi.app.update.UpdateManager
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.base.dialog.CustomDialogFragment
import com.jalvitra.shimi.comn.bean.beans.RetainInfo
import com.jalvitra.shimi.comn.bean.message.CommonMessage
import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.constant.AgreementStatus
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.MessageType
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.ui.main.base.CenterLayoutAction
import com.jalvitra.shimi.ui.main.base.QuitStayLayoutProvider
import com.jalvitra.shimi.ui.main.base.RetainDialogBinder
import com.jalvitra.shimi.ui.welcome.PersonalInformationProtectionFragment
import com.jalvitra.shimi.viewmodel.PersonalInformationProtectionViewModel
import com.veldalin.maplib.LocationBean
import com.veldalin.maplib.LocationListener
import com.veldalin.maplib.LocationService
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.launch

/**
 * The main screen: the bottom tabs (TARGET_INDEX picks one) and what runs once the user is in:
 * agreement check, new-user gift, unbilled call logs, share codes on the clipboard and the
 * exit-stay offer on back.
 */
@Route(path = "/app/activity/MAIN_ACTIVITY")
class MainActivity : BaseAppMainActivity() {

    /** One bottom tab. A null factory still shows the tab, over an empty container. */
    private class MainTab(val title: String, @DrawableRes val icon: Int, val factory: (() -> Fragment)?)

    // Positions are the TARGET_INDEX values: 0 home, 1 square, 4 message, 5 mine.
    private val tabs = listOf(
        MainTab("首页", android.R.drawable.ic_menu_compass, HomeEldTabProvider),
        MainTab("广场", android.R.drawable.ic_menu_gallery, DynamicSquareTabProvider),
        MainTab("推荐", android.R.drawable.ic_menu_view, RecommendTabProvider),
        MainTab("家族", android.R.drawable.ic_menu_agenda, FamilyParentTabProvider),
        MainTab("消息", android.R.drawable.ic_dialog_email, MessageParentTabProvider),
        MainTab("我的", android.R.drawable.ic_menu_myplaces, MineTabProvider),
    )

    /**
     * Filled by buildTabBar in tab order, so index i of tabLabels and tabDots belongs to tabs[i];
     * TAB_MINE indexes tabDots on that basis.
     */
    private val tabLabels = ArrayList<TextView>()
    private val tabDots = ArrayList<View>()
    /**
     * Saved under KEY_CURRENT_TAB and restored in initViews.
     */
    private var currentIndex = 0

    /**
     * Read only for regState and finishRequest, which observeViewModels clears after acting on
     * them.
     */
    private val protectionViewModel: PersonalInformationProtectionViewModel by viewModels()
    private val locationService by lazy { LocationService(applicationContext) }

    // Last known position, sent with the exit-stay request (null when unknown).
    private var location: LocationBean? = null
    /**
     * True from a back press until the matching retainInfo arrives; it blocks repeat requests and
     * makes the observer ignore any other retainInfo value.
     */
    private var retainPending = false
    /**
     * The last clipboard text sent for checking; it is kept only for the life of this instance.
     */
    private var lastClipboardText = ""

    override fun getLayoutId() = R.layout.act_main

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        buildTabBar()
        // A saved tab wins over the intent's TARGET_INDEX, so rotation keeps the user's tab;
        // buildTabBar runs first because selectTab colours the labels it creates.
        selectTab(savedInstanceState?.getInt(KEY_CURRENT_TAB) ?: targetIndex(intent))
        // Observers are attached before the coroutine below starts its requests.
        observeViewModels()
        locate()
        lifecycleScope.launch {
            // The start requests need the session; this waits for it a little at most.
            loginByAccount(SESSION_WAIT_MS)
            mViewModel.checkProtocol(AgreementStatus.AGREEMENT)
            mViewModel.getNewUserGift()
            mViewModel.lastWatch(0L)
            // refreshCallResults returns once its conversation query is issued; the per-message
            // refreshes follow later in callbacks.
            refreshCallResults()
            // The automatic version check: quiet about failures (a manual check passes false).
            UpdateManager.startUpdate(true)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent)
        // Without the extra the current tab stays as it is, rather than falling back to tab 0.
        if (intent?.hasExtra(IntentParamKey.TARGET_INDEX.name) == true) {
            selectTab(targetIndex(intent))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_TAB, currentIndex)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The clipboard can only be read with focus.
        if (hasFocus) checkClipboardCode()
    }

    override fun onBackPressed() {
        // Enabled callbacks, such as a fragment's own back handling, take the press first.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
            return
        }
        // The server may offer a reason to stay; the answer arrives in retainInfo.
        if (retainPending) return
        // Set before the request, so a second press during the wait is dropped; the retainInfo
        // observer clears it.
        retainPending = true
        // location is still null here if no fix has arrived.
        mViewModel.quitAndStay(location)
    }

    override fun onDestroy() {
        // Both are undone here in case locate's callbacks have not already stopped the service.
        locationService.unregisterListener()
        locationService.stop()
        super.onDestroy()
    }

    private fun targetIndex(intent: Intent?): Int =
        intent?.getIntExtra(IntentParamKey.TARGET_INDEX.name, 0) ?: 0

    private fun buildTabBar() {
        val bar = findViewById<LinearLayout>(R.id.ll_main_tabs)
        tabs.forEachIndexed { index, tab ->
            val cell = FrameLayout(this)
            val label = TextView(this).apply {
                text = tab.title
                textSize = 11f
                gravity = Gravity.CENTER
                val icon = ContextCompat.getDrawable(this@MainActivity, tab.icon)
                // setCompoundDrawables draws with the bounds as set, so the icon is sized to 24dp
                // here.
                icon?.setBounds(0, 0, dp2px(24), dp2px(24))
                setCompoundDrawables(null, icon, null, null)
            }
            cell.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val dot = View(this).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.RED)
                }
                visibility = View.GONE
            }
            // The 8dp dot is centred horizontally, then its 14dp left margin moves it right of
            // centre, just past the 24dp icon's right edge, and 4dp down from the top.
            cell.addView(dot, FrameLayout.LayoutParams(dp2px(8), dp2px(8), Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
                setMargins(dp2px(14), dp2px(4), 0, 0)
            })
            // The click passes the loop index, so tab i's cell always selects tabs[i].
            cell.setOnClickListener { selectTab(index) }
            // Zero width with weight 1 shares the bar equally among all six cells.
            bar.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            tabLabels.add(label)
            tabDots.add(dot)
        }
    }

    /** Shows the tab's fragment (created on first selection) and hides the others. */
    private fun selectTab(index: Int) {
        // An index outside 0..5, say 9 from an intent, falls back to the first tab.
        val target = if (index in tabs.indices) index else 0
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            val added = fm.findFragmentByTag(tabTag(i))
            if (i != target) {
                added?.let { transaction.hide(it) }
            } else if (added != null) {
                transaction.show(added)
            } else {
                // A tab without a factory adds nothing, so its container stays empty.
                tab.factory?.invoke()?.let { transaction.add(R.id.fl_main_container, it, tabTag(i)) }
            }
        }
        // commitAllowingStateLoss lets a switch from onNewIntent go through even after state is
        // saved, though that change is lost if the activity is then recreated.
        transaction.commitAllowingStateLoss()
        // currentIndex holds the clamped index, so the saved tab is always a valid one.
        currentIndex = target
        val selectedColor = ContextCompat.getColor(this, R.color.colorAccent_lib)
        tabLabels.forEachIndexed { i, label ->
            label.isSelected = i == target
            label.setTextColor(if (i == target) selectedColor else Color.GRAY)
        }
    }

    private fun tabTag(index: Int) = "main_tab_$index"

    private fun observeViewModels() {
        // getOrNull keeps a short dot list from throwing; any value but true hides the dot.
        mViewModel.visitRedDot.observe(this) { show ->
            tabDots.getOrNull(TAB_MINE)?.visibility = if (show == true) View.VISIBLE else View.GONE
        }
        // Only an explicit false asks again; null and true do nothing.
        mViewModel.signLiveData.observe(this) { signed ->
            if (signed == false) showProtocolDialog()
        }
        protectionViewModel.regState.observe(this) { agreed ->
            if (agreed == true) {
                // Reset before acting, because LiveData hands its last value to each new observer
                // and this activity-scoped model outlives a recreation; without the reset the
                // acceptance would be handled a second time.
                protectionViewModel.regState.value = null
                ViewModelManager.banNiViewModel.onAgreementAccepted()
            }
        }
        protectionViewModel.finishRequest.observe(this) { requested ->
            if (requested == true) {
                // Cleared for the same reason as regState, so a recreated activity does not finish
                // at once.
                protectionViewModel.finishRequest.value = null
                finish()
            }
        }
        // Any value, null included, shows the gift dialog.
        mViewModel.newUserGiftLiveData.observe(this) { showNewUserGift() }
        mViewModel.retainInfo.observe(this) { data ->
            if (!retainPending) return@observe
            retainPending = false
            val info = data?.response
            // Only a successful answer with a non-empty touchType keeps the user; an error, an
            // empty body or an empty touchType closes the screen, so back still exits when no
            // offer comes.
            if (data?.isSuccess == true && info != null && info.touchType.isNotEmpty()) {
                showRetainDialog(info)
            } else {
                finish()
            }
        }
    }

    /** The agreement changed and is not signed yet: asks again, as the welcome screen does. */
    private fun showProtocolDialog() {
        // The tag check stops a second copy when signLiveData reports false again.
        if (supportFragmentManager.findFragmentByTag(PROTOCOL_DIALOG_TAG) != null) return
        PersonalInformationProtectionFragment.create("MainActivity")
            .show(supportFragmentManager, PROTOCOL_DIALOG_TAG)
    }

    private fun showNewUserGift() {
        // Shown once per user; GetNewUserGiftCoroutine reads this flag for females.
        SharedPrefs.saveBoolean(ChatUtils.getNewUserKey(UserSession.getUserId()), true)
        // Only confirm gets an action here: it claims the gift through receiveNewUserBag.
        OrderDialogManager.show(
            CommonDialogFragment.newInstance(
                title = "新人礼包",
                content = "新人专属礼包已为你准备好，快来领取吧",
                confirmText = "立即领取",
                cancelText = "稍后再说",
                actions = CommonDialogFragment.DialogActionPair(onConfirm = { mViewModel.receiveNewUserBag() })
            )
        )
    }

    private fun showRetainDialog(info: RetainInfo) {
        // Shown under RETAIN_DIALOG_TAG; the binder gets the offer and this activity.
        CustomDialogFragment.create(
            CustomDialogFragment.FDBuilder(QuitStayLayoutProvider, CenterLayoutAction, RetainDialogBinder(info, this))
        ).show(supportFragmentManager, RETAIN_DIALOG_TAG)
    }

    private fun locate() {
        locationService.registerListener(object : LocationListener {
            override fun onLocationSuccess(result: LocationBean?) {
                // The first fix is kept and the service stopped, so location is set at most once
                // per launch; on failure it stays null.
                location = result
                locationService.stop()
            }

            override fun onLocationFailed(errorCode: Int?) {
                locationService.stop()
            }
        })
        locationService.start()
    }

    /** A share code copied elsewhere: each new clipboard text is checked once. */
    private fun checkClipboardCode() {
        // Without a ready session the text is not recorded as seen, so it is checked again at the
        // next focus.
        if (!UserSession.isSessionReady()) return
        val text = ChatUtils.getClipboardText().trim()
        // For example, copying the same code twice checks it once, while a different text is
        // checked and then remembered.
        if (text.isEmpty() || text == lastClipboardText) return
        lastClipboardText = text
        mViewModel.doWithChannelCode(text)
    }

    /**
     * Call logs written before their billing was known (ChatUtils' exception message ids) are
     * looked up in the recent private messages and refreshed.
     */
    private fun refreshCallResults() {
        val ids = ChatUtils.getExceptionMessageIds()
        // No pending ids means no IM queries at all.
        if (ids.isEmpty()) return
        val client = RongIMClient.getInstance()
        client.getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                // Every private conversation is scanned, each returning at most
                // CALL_LOG_SCAN_COUNT (50) messages, so an id outside those is not refreshed this
                // time.
                conversations?.forEach { conversation ->
                    client.getHistoryMessages(
                        Conversation.ConversationType.PRIVATE, conversation.targetId, -1, CALL_LOG_SCAN_COUNT,
                        object : RongIMClient.ResultCallback<List<Message>>() {
                            override fun onSuccess(messages: List<Message>?) {
                                // messageId is turned into a string to match the form the ids are
                                // held in.
                                messages?.filter { ids.contains(it.messageId.toString()) }
                                    ?.forEach { refreshCallResult(it) }
                            }

                            // Failures are dropped; nothing here removes the pending ids.
                            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
                        })
                }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
        }, Conversation.ConversationType.PRIVATE)
    }

    private fun refreshCallResult(message: Message) {
        // Anything other than a CommonMessage of type phoneRecord is skipped.
        val content = message.content as? CommonMessage ?: return
        if (content.type != MessageType.phoneRecord) return
        // A body that fails to parse, or parses to null, is skipped instead of throwing.
        val log = runCatching { JsonUtils.fromJson(content.content, PhoneCallLog::class.java) }.getOrNull() ?: return
        mViewModel.getCallResult(log, content, message)
    }

    companion object {
        private const val KEY_CURRENT_TAB = "main_current_tab"
        /**
         * Matches the position of 我的 in tabs.
         */
        private const val TAB_MINE = 5
        /**
         * The upper bound for loginByAccount's wait, in milliseconds.
         */
        private const val SESSION_WAIT_MS = 3000L
        private const val CALL_LOG_SCAN_COUNT = 50
        /**
         * The tag used to find an agreement dialog that is already open.
         */
        private const val PROTOCOL_DIALOG_TAG = "PersonalInformationProtectionFragment"
        private const val RETAIN_DIALOG_TAG = "QuitStayDialog"
    }
}
