package com.jalvitra.shimi.comn.manager

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.commonviewmodel.OrderViewModel
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * Queue of dialogs for one activity, created by BaseActivity. A dialog whose order() is above 0
 * waits until the ordered dialog on screen is gone, and among waiting dialogs the highest order
 * shows first (equal orders in arrival order). Dismissal is reported by BaseDialogFragment through
 * the activity's OrderViewModel. A dialog with order() <= 0 is shown at once and not tracked.
 * Nothing is shown while the activity is not resumed; the queue goes on at the next resume.
 */
class OrderDialogManager(private val activity: BaseActivity) {

    private val waiting = ArrayList<BaseDialogFragment>()
    private var showing: BaseDialogFragment? = null

    init {
        ViewModelProvider(activity).get(OrderViewModel::class.java).dismissLiveData().observe(activity) { dismissed ->
            if (dismissed == true) {
                showing = null
                showNext()
            }
        }
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                takePending(activity)
                showNext()
            }
        })
    }

    fun add(dialog: BaseDialogFragment) {
        if (dialog === showing || waiting.contains(dialog)) return
        if (dialog.order() <= 0 && canShow()) {
            showNow(dialog)
            return
        }
        // Highest order first; a new dialog goes after those of the same order.
        val index = waiting.indexOfFirst { it.order() < dialog.order() }
        if (index < 0) waiting.add(dialog) else waiting.add(index, dialog)
        showNext()
    }

    /**
     * Called when an ordered dialog is shown directly (BaseDialogFragment.showPositive): it
     * leaves the queue so it is not shown a second time.
     */
    fun check(dialog: DialogFragment) {
        waiting.remove(dialog as? BaseDialogFragment ?: return)
    }

    private fun showNext() {
        if (!canShow()) return
        // Unordered dialogs held while the activity was not resumed show at once.
        val unordered = waiting.filter { it.order() <= 0 }
        waiting.removeAll(unordered)
        unordered.forEach { showNow(it) }
        // The ordered dialog on screen keeps the others waiting.
        showing?.let { if (it.isShowing || it.isAdded) return }
        showing = null
        while (waiting.isNotEmpty()) {
            val dialog = waiting.removeAt(0)
            if (showNow(dialog)) {
                showing = dialog
                return
            }
        }
    }

    // false when the dialog is already on screen elsewhere
    private fun showNow(dialog: BaseDialogFragment): Boolean {
        if (dialog.isShowing || dialog.isAdded) return false
        dialog.show(activity.supportFragmentManager, dialog.TAG)
        return true
    }

    private fun canShow(): Boolean {
        return !activity.isFinishing && !activity.isThisActivityDestroyed()
                && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                && !activity.supportFragmentManager.isStateSaved
    }

    companion object {
        private val logger = LogUtils.getLogger("OrderDialogManager")
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        // Dialogs with no activity to take them yet, and the activities each must not show in.
        private val pending = ArrayList<Pair<BaseDialogFragment, List<String>>>()

        /**
         * Queues the dialog on the current activity. When there is none that is a BaseActivity,
         * or its class name is in blockActivities, the dialog waits for the next BaseActivity
         * that resumes and is not blocked. Callable from any thread.
         */
        fun show(orderedRequest: BaseDialogFragment, blockActivities: List<String> = emptyList()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post { show(orderedRequest, blockActivities) }
                return
            }
            val current = CommonInit.instance.currentActivity
            if (current is BaseActivity && accepts(current, blockActivities)) {
                current.addOrderDialog(orderedRequest)
            } else {
                logger.info("暂无可显示的页面，弹窗等待 ${orderedRequest.TAG}")
                pending.add(orderedRequest to blockActivities)
            }
        }

        private fun accepts(activity: BaseActivity, blockActivities: List<String>): Boolean {
            return !activity.isFinishing && !activity.isThisActivityDestroyed()
                    && !blockActivities.contains(activity.javaClass.name)
        }

        // Moves the pending dialogs this activity may show into its queue.
        private fun takePending(activity: BaseActivity) {
            if (pending.isEmpty()) return
            val iterator = pending.iterator()
            while (iterator.hasNext()) {
                val (dialog, blocked) = iterator.next()
                if (accepts(activity, blocked)) {
                    iterator.remove()
                    activity.addOrderDialog(dialog)
                }
            }
        }
    }
}
