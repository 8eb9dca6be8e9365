/*
 * Stateless UI utilities shared across screens. The create*View methods inflate placeholder
 * layouts without a parent and set their image, text and button from the arguments. Other helpers
 * parse numeric query parameters, report device ABIs, inspect running tasks and processes, refresh
 * one visible RecyclerView row, set SwipeRefreshLayout offsets, and show an alert dialog on the
 * current activity held by CommonInit. No method keeps state between calls, so they can be called
 * in any order.
 */
package com.jalvitra.shimi.comn.helper

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.setViewAlpha
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.UserSession

import io.reactivex.rxjava3.core.Observable

object ViewHelper {
    /**
     * 创建空的页面
     * @param context 上下文
     * @param emptyText 提示文本
     * @param emptyImageGone 隐藏图片
     * @param emptyClickListener 按钮的点击事件，为空时隐藏按钮
     * @param btnTex 按钮上显示的文字
     * @param drawableId 空白页面的图片
     */
    fun createEmptyView(context: Context,
                        emptyText: String? = null,
                        emptyImageGone: Boolean = false,
                        drawableId: Int? = null,
                        btnTex: String = "",
                        emptyClickListener: View.OnClickListener? = null): View {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied. The caller must add the view to a container.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_empty_data_ly, null)
        if (emptyText != null) {
            root.findViewById<TextView>(R.id.emptyText).text = emptyText
        }
        if (emptyImageGone) {
            root.findViewById<ImageView>(R.id.no_data_image).setGone()
        } else {
            root.findViewById<ImageView>(R.id.no_data_image).setVisible()
        }
        if (drawableId != null) {
            root.findViewById<ImageView>(R.id.no_data_image).setImageResource(drawableId)
        }
        root.findViewById<TextView>(R.id.tv_button).setViewAlpha()
        // btnTex is non-null, so this is only an emptiness check. An empty btnTex falls back to
        // the reload label.
        if (!btnTex.isNullOrEmpty()) {
            root.findViewById<TextView>(R.id.tv_button).text = btnTex
        } else {
            root.findViewById<TextView>(R.id.tv_button).text = context.resources.getString(R.string.reload)
        }
        // The listener alone decides visibility: when it is null, the button stays hidden even if
        // btnTex was given.
        if (emptyClickListener == null) {
            root.findViewById<TextView>(R.id.tv_button).setGone()
        } else {
            root.findViewById<TextView>(R.id.tv_button).setVisible()
            root.findViewById<TextView>(R.id.tv_button).setOnClickListener(emptyClickListener)
        }
        return root
    }

    /**
     * 创建网络错误的页面
     */
    fun createNetworkErrorView(ctx: Context,
                               msg: String= "",
                               btnTex: String = "",
                               noNetworkImageVisible:Boolean = true,
                               onClick: View.OnClickListener = View.OnClickListener { },
                               reloadBtnShow: Boolean = true
    ): View {
        val root = LayoutInflater.from(ctx).inflate(R.layout.layout_network_unable_ly, null)
        root.setBackgroundResource(R.color.transparent)
        val imgErr = root.findViewById<ImageView>(R.id.no_network_image)
        val textErr = root.findViewById<TextView>(R.id.no_network_Text)
        val reloadBtn = root.findViewById<TextView>(R.id.tv_error_reload)
        if (!msg.isNullOrEmpty()) {
            textErr.text = msg
        } else {
            textErr.text = ctx.resources.getString(R.string.load_error)
        }
        if (!btnTex.isNullOrEmpty()) {
            reloadBtn.text = btnTex
        } else {
            reloadBtn.text = ctx.resources.getString(R.string.reload)
        }
        // The listener is attached even when the button is hidden. The default argument is a no-op
        // listener, so onClick is never null.
        if (!reloadBtnShow) reloadBtn.setGone() else reloadBtn.setVisible()
        reloadBtn.setOnClickListener(onClick)
        if (noNetworkImageVisible) imgErr.setVisible() else imgErr.setGone()
        return root
    }
    /**
     * 创建loading页面
     */
    fun createLoadingView(context: Context): View {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_loading_ly, null)
        return root
    }

    /**
     * Only the part between the first and second '?' is read. Pairs are kept if UrlHelper accepts
     * them and they split into exactly two parts on '=', and their values are converted to Float.
     * For "page?x=1.5&y=2" the result is {x=1.5, y=2.0}. A piece like "a=b=c" or a bare "flag" is
     * dropped, and for duplicate keys the last one wins.
     */
    fun parseQueryParams(str: String): HashMap<String, Float> {
        val result = HashMap<String, Float>()
        val uriAndQuery = str.split("?")
        if (uriAndQuery.size > 1) {
            try {
                // 获取所有键值对 如:id=52555389966&item_id=52555389966
                uriAndQuery[1].split('&')
                    .filter { UrlHelper.isValidParam(it) }
                    .map { param ->
                        param.split("=")
                    }
                    .filter {
                        it.size==2
                    }
                    .map {
                        it[0] to it[1].toFloat()
                    }
                    .also {
                        // putAll runs only after every value has parsed. One non-numeric value
                        // such as "y=abc" throws in the map step, and the catch then leaves the
                        // whole result empty.
                        result.putAll(it)
                    }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * On API 21 and above this returns the system's ordered ABI list. Older devices get a
     * two-element array built from the legacy primary and secondary ABI fields.
     */
    fun getSupportedAbis(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_ABIS
        } else {
            @Suppress("DEPRECATION")
            arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
        }
    }

    /**
     * 判断某个Activity 界面是否在前台
     * @param context
     * @param className 某个界面名称
     */
    fun isTopActivity(context: Context, className: String): Boolean {
        // A blank name never matches. Otherwise className is compared with the fully qualified
        // class name of the top activity in the most recent task returned by getRunningTasks.
        if (TextUtils.isEmpty(className)) {
            return false
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfos = am.getRunningTasks(1)
        if (runningTaskInfos != null) {
            if (runningTaskInfos.size > 0) {
                val cn = runningTaskInfos[0].topActivity
                if (className == cn?.className) {
                    return true
                }
            }
        }
        return false
    }

    @Deprecated("有些手机无效 不用了")
    fun isAppInBackground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var isBackground = true
        // On newer releases the running processes are scanned, and the app counts as foreground if
        // any process with foreground importance lists this package. Older releases check the
        // package of the top activity in the most recent task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            val appProcesses = am
                .runningAppProcesses
            for (appProcess in appProcesses) {
                if (appProcess
                        .importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ) {
                    val pkgList = appProcess.pkgList
                    for (activeProcess in pkgList) {
                        if (activeProcess == context.packageName) {
                            isBackground = false
                        }
                    }
                }
            }
        } else {
            val taskList = am.getRunningTasks(1)
            if (taskList[0].topActivity?.packageName == context.packageName) {
                isBackground = false
            }
        }
        return isBackground
    }
    /**
     * Does nothing for a null view or for a view without a parent.
     */
    fun removeFromParent(view: View?) {
        if (view != null) {
            val p = view.parent as ViewGroup?
            if (p != null) {
                p.removeView(view)
            }
        }
    }


    /**
     * 更新处于可视区域内的条目
     *
     * @param firstVisibleItemPosition 从0开始算起
     */
    fun refreshVisibleItem(
        firstVisibleItemPosition: Int, rv: RecyclerView,
        adapter: BaseQuickAdapter<*, BaseViewHolder>
    ) {
        val layoutManager: RecyclerView.LayoutManager? = rv.getLayoutManager()
        // Only a LinearLayoutManager or one of its subclasses is handled. Any other layout manager
        // leaves the list untouched.
        if (layoutManager is LinearLayoutManager) {
            val firstItem = layoutManager.findFirstVisibleItemPosition()
            val lastItem = layoutManager.findLastVisibleItemPosition()
            if (firstVisibleItemPosition != -1) {
                // Adding the header count turns a data index into an adapter position. With one
                // header and index 3, pos is 4, and that row is refreshed only if 4 lies within
                // the first-to-last visible range, which includes partly shown rows.
                val pos: Int = firstVisibleItemPosition + adapter.headerLayoutCount
                // 判断在可视的界面内 这里上下都会获取到两个数据 因为不一定是完全显示在界面内的
                if (pos - firstItem >= 0 && pos <= lastItem) {
                    log("开始真正的刷新 pos=$pos")
                    adapter.notifyItemChanged(pos)
                }
            }
        }
    }
    /**
     * 设置SwipeRefreshLayout的配置
     */
    fun setupSwipeRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary_lib, android.R.color.holo_green_light)
        // The negative start places the spinner 20dp above the top edge. The end offset comes from
        // the progress_view_end dimension, read through the context held by CommonInit.
        val start = -dp2px(20)
        val end = CommonInit.instance.context.resources.getDimensionPixelOffset(R.dimen.progress_view_end)
        swipeRefreshLayout.setProgressViewOffset(true, start, end)
    }



    /**
     * 全局提示框
     */
    fun showDialogAsync(message: String) {
        // The message passes through SchedulerTransformer before showDialog runs, so the dialog is
        // created on whichever scheduler that transformer applies.
        Observable.just(message).compose(SchedulerTransformer()).subscribe { showDialog(it) }
    }
    private fun showDialog(message: String) {
        try {
            // Returns without showing anything when CommonInit has no current activity. Any
            // exception while building or showing the dialog is printed, not rethrown.
            val context = CommonInit.instance.currentActivity ?: return
            val messageAlertDialog = MessageAlertDialog(context)
            messageAlertDialog.showMessage(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hasNetwork(): Boolean {
        // The result depends only on UserSession.isRegComplete(), and no connectivity state is
        // queried. checkNetwork below returns the same value.
        if (!UserSession.isRegComplete()) {
            return false
        }
        return true
    }


    fun checkNetwork(): Boolean {
        return UserSession.isRegComplete()
    }


    fun getActivity(context: Context): Activity? {
        var mContext: Context = context
        // Follows the baseContext chain of wrappers until an Activity appears. A context with no
        // Activity in its chain, such as the application context, yields null.
        while (mContext is ContextWrapper) {
            if (mContext is Activity) {
                return mContext
            }
            mContext = mContext.baseContext
        }
        return null
    }


    fun formatNow(context: Context): String {
        // Formats the current moment as an abbreviated date plus time in the device's locale and
        // time zone.
        return DateUtils.formatDateTime(
            context, System.currentTimeMillis(),
            DateUtils.FORMAT_SHOW_DATE
                    or DateUtils.FORMAT_SHOW_TIME
                    or DateUtils.FORMAT_ABBREV_ALL
        )
    }
}
