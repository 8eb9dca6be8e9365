/*
 * BaseActivity runs one fixed setup sequence for each screen. onCreate keeps the screen on, tints
 * the status bar unless full screen, inflates the subclass layout and passes its root view to the
 * subclass hooks in a set order. It then registers for events and watches fragment dialog state.
 * Lifecycle callbacks keep two flags that callers can query. finish can open the main screen when
 * the launching intent asked for it.
 */
package com.jalvitra.shimi.comn.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.commonviewmodel.FragmentDialogStateViewModel
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import java.util.logging.Logger

abstract class BaseActivity : RxAppCompatActivity(), BaseContainer {

    /**
     * Set from the launching intent in onCreate. finish clears it before navigating, so the main
     * screen opens at most once.
     */
    protected var goHome: Boolean = false

    /**
     * Assigned in onCreate, so addOrderDialog and checkOrderDialog must not run before then.
     */
    private lateinit var mOrderDialogManager: OrderDialogManager

    val logger: Logger = LogUtils.getLogger(javaClass.name)

    private var activityDestroyed = false
    private val mFragmentStateViewModel: FragmentDialogStateViewModel by viewModels()
    /**
     * True from onResume until onStop, so it stays true while the activity is paused but not yet
     * stopped.
     */
    private var activityForeground = false

    fun isThisActivityDestroyed() = activityDestroyed

    fun isThisActivityForeground() = activityForeground

    override fun finish() {
        super.finish()
        if (goHome) {
            goHome = false
            ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A missing service or failed cast gives null, so only the base implementation handles the
        // result.
        val service = ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService
        service?.handleActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags and status bar colour are applied before super.onCreate.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!isFullScreen()) StatusBarUtils.setStatusBarColor(this, ChatUtils.getColorRes(R.color.head_bg_color))
        this.activityDestroyed = false
        super.onCreate(savedInstanceState)
        mOrderDialogManager = OrderDialogManager(this)
        val layoutResID = getLayoutId()
        // A layout id of zero or below means no layout, and setup stops with an error.
        if (layoutResID <= 0) throw NotImplementedError("activity没有设置有效的layout")
        goHome = intent.getBooleanExtra(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
        setContentView(layoutResID)
        setHeader()
        // The first child of the content frame is the root of the inflated layout; !! throws if
        // there is none.
        val view = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
        initView(view!!, savedInstanceState)
        initEvents((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!)
        initListener()
        loadData()
        initData()
        registerEventBus()
        // Null states are skipped; each pair carries a fragment name and a lifecycle event.
        mFragmentStateViewModel.stateLiveData.observe(this) { fragmentState -> fragmentState?.let { dealWithFragmentState(it.first, it.second) } }
    }

    override fun onDestroy() {
        onViewDestroy()
        unregisterEventBus()
        this.activityDestroyed = true
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        this.activityForeground = true
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        this.activityForeground = false
    }

    open fun dealWithFragmentState(fragment: String, state: Lifecycle.Event) {}

    /**
     * 需要进行排队处理的弹窗
     * @param dialogFragment
     */
    fun addOrderDialog(dialogFragment: BaseDialogFragment?) {
        // A null dialog is ignored.
        dialogFragment?.let { mOrderDialogManager.add(dialogFragment) }
    }

    fun checkOrderDialog(dialogFragment: DialogFragment?) {
        // A null dialog returns without touching the manager.
        mOrderDialogManager.check(dialogFragment ?: return)
    }

    open fun setHeader() {}
}
