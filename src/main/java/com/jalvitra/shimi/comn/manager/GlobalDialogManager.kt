/*
 * Holds one current dialog and shows it on the resumed activity, dismissing it on pause and
 * showing it again on the next resume. register must run for the lifecycle callbacks to track the
 * activity. show replaces the current dialog and shows the new one at once if an activity is
 * known, and dismissAll drops it so no later resume shows it.
 */
package com.jalvitra.shimi.comn.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import java.util.logging.Logger
import com.jalvitra.shimi.comn.utils.LogUtils

object GlobalDialogManager {

    val logger: Logger = LogUtils.getLogger("GlobalDialogManager")
    private var currentActivity: Activity? = null
    /**
     * Pausing dismisses this dialog but keeps the reference, which is why the next resumed
     * activity shows it again.
     */
    private var currentDialog: BaseDialogFragment? = null

    private val dialogTags = HashMap<BaseDialogFragment, List<String>>()

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            logger.info("onActivityCreated=$activity")
        }

        override fun onActivityStarted(activity: Activity) {
            logger.info("onActivityStarted=$activity")
            currentActivity = activity
        }

        override fun onActivityResumed(activity: Activity) {
            logger.info("onActivityResumed=$activity")
            currentActivity = activity
            showDialogIfNeeded()
        }

        override fun onActivityPaused(activity: Activity) {
            logger.info("onActivityPaused=$activity")
            currentDialog?.dismiss()
        }

        override fun onActivityStopped(activity: Activity) {
            logger.info("onActivityStopped=$activity")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            logger.info("onActivityDestroyed=$activity")
            if (currentActivity === activity) currentActivity = null
        }
    }

    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun show(dialog: BaseDialogFragment, tagRs: List<String>? = null) {
        // Tags of a replaced dialog are dropped, but a repeat show of the same instance keeps
        // them: show(d, listOf("X")) followed by show(d) still excludes activities matched by "X".
        currentDialog?.let { if (it !== dialog) dialogTags.remove(it) }
        currentDialog?.dismiss()
        currentDialog = dialog
        tagRs?.let {
            // Without tagRs no entry is stored, so the dialog is never excluded. Entries stay
            // until the dialog is replaced or dismissAll.
            dialogTags[dialog] = it
        }
        showDialogIfNeeded()
    }

    private fun showDialogIfNeeded() {
        val act = currentActivity ?: return
        val dialog = currentDialog ?: return

        var excluded = false
        dialogTags[dialog]?.let {
            for (c in it) {
                // Any one matching entry excludes the activity; the dialog stays current and is
                // tried again on the next resume.
                if (c.contains(act.localClassName)) {
                    excluded = true
                }
            }
        }
        if (excluded) {
            return
        }

        // Other activity types never show it. The dialog stays pending until an AppCompatActivity
        // resumes.
        // BaseDialogFragment.show itself skips a manager whose state is already saved.
        if (act is AppCompatActivity && !act.isFinishing && !act.isDestroyed) {
            // The dialog's class name is used as the fragment tag.
            dialog.show(act.getSupportFragmentManager(), dialog::class.java.name)
        }
    }

    fun dismissAll() {
        currentDialog?.dismiss()
        dialogTags.clear()
        currentDialog = null
    }

}
