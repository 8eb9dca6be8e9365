/*
 * Keeps a set of floating views and moves them into the content layout of whichever activity
 * resumes, taking them out again when it pauses. register hooks the lifecycle callbacks, which
 * record the current activity, call attachViews on resume and call detachViews on pause; until
 * register runs, addFloatView only stores beans. addFloatView replaces any bean with the same
 * floatId and attaches it at once if an activity is known, while release empties the set so later
 * resumes attach nothing.
 */
package com.jalvitra.shimi.comn.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.jalvitra.shimi.comn.bean.beans.FloatViewBean
import java.util.HashSet
import java.util.logging.Logger
import com.jalvitra.shimi.comn.utils.LogUtils

object FloatViewManager {

    val logger: Logger = LogUtils.getLogger("FloatTouchViewManager")
    private var currentActivity: Activity? = null
    /**
     * Since addFloatView removes any bean with the same floatId before adding, the set holds at
     * most one bean per floatId.
     */
    private val floatViewModels = HashSet<FloatViewBean>()

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }
        override fun onActivityStarted(activity: Activity) {
            currentActivity = activity
        }
        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            attachViews(activity)
        }
        override fun onActivityPaused(activity: Activity) {
            detachViews(activity)
        }
        override fun onActivityStopped(activity: Activity) {
        }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
        override fun onActivityDestroyed(activity: Activity) {
            // A newer activity may start before the old one is destroyed; comparing by identity
            // keeps the newer reference.
            if (currentActivity === activity) {
                currentActivity = null
            }
        }
    }

    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun removeAllViews() {
        for (viewModel in floatViewModels) {
            val v = viewModel.view
            if (v.parent != null) {
                (v.parent as ViewGroup).removeView(v)
            }
        }
        floatViewModels.clear()
    }

    private fun findContentLayout(act: Activity?): FrameLayout? {
        if (act == null) return null
        try {
            // A missing content view, or one that is not a FrameLayout, ends in the catch, so
            // callers get null and skip attaching.
            return act.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
        }
        catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun detachViews(act: Activity) {
        val contentLayout = findContentLayout(act)

        for (viewModel in floatViewModels) {
            val v = viewModel.view
            // Views not attached to a window are left where they are; an attached view is removed
            // from the content layout if it is a child there, otherwise from whatever parent holds
            // it.
            if (contentLayout != null && ViewCompat.isAttachedToWindow(v)) { //判断是否有已经添加到窗口
                if (contentLayout.indexOfChild(v) != -1) {
                    contentLayout.removeView(v)
                    continue
                }
                if (v.parent != null) {
                    (v.parent as ViewGroup).removeView(v)
                }
            }
        }
    }

    private fun attachViews(act: Activity) {
        if (floatViewModels.isEmpty()) return
        val contentLayout = findContentLayout(act) ?: return

        for (viewModel in floatViewModels) {
            var excluded = false
            for (cls in viewModel.excludeActs) {
                // A matching excludeActs entry skips this view for this activity only; the bean
                // stays in the set and still attaches on other activities.
                if (cls.contains(act.localClassName)) {
                    excluded = true
                    break
                }
            }
            if (excluded) {
                continue
            }

            val v = viewModel.view
            // Skipping views already in this layout keeps a second resume from adding them twice;
            // a view held by another parent is removed first, because addView rejects a view that
            // already has a parent.
            if (v.parent != contentLayout) {
                if (v.parent != null) {
                    (v.parent as ViewGroup).removeView(v)
                }
                // Layout params are taken from the bean again on every attach.
                v.layoutParams = viewModel.mLayoutParams
                contentLayout.addView(v)
            }
        }
    }

    //移除FloatViewBean所有的view
    fun release() {
        removeAllViews()
        currentActivity = null
    }

    //根据floatId从Manager中移除
    fun removeFloatViewById(floatId: Int) {
        // The explicit iterator lets it.remove drop the entry during the loop; break stops at the
        // first match.
        val it = floatViewModels.iterator()
        while (it.hasNext()) {
            val model = it.next()
            if (model.floatId == floatId) {
                val v = model.view
                if (v.parent != null) {
                    (v.parent as ViewGroup).removeView(v)
                }
                it.remove()
                break
            }
        }
    }

    //根据floatId从Manager中获取
    fun getFloatViewById(floatId: Int): FloatViewBean? {
        val it = floatViewModels.iterator()
        while (it.hasNext()) {
            val model = it.next()
            if (model.floatId == floatId) {
                return model
            }
        }
        return null
    }

    //添加FloatViewBean，会根据floatId把原来的view给移除掉
    fun addFloatView(fv: FloatViewBean) {
        removeFloatViewById(fv.floatId)
        floatViewModels.add(fv)
        // With no known activity the bean waits and is attached on the next resume.
        val act = currentActivity ?: return
        attachViews(act)
    }


}
