/*
 * Base for dialogs tied to an Activity. Construction puts the subclass layout into the window,
 * calls initWindow and applies cancelability; the first show then triggers onCreate, which runs
 * initViews and then initListeners. The Activity is held only through a weak reference, and show
 * registers the dialog with it before deciding whether to display it.
 */
package com.jalvitra.shimi.comn.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.annotation.StyleRes
import com.jalvitra.shimi.comn.ext.addDialog
import java.lang.ref.WeakReference
import com.jalvitra.shimi.comn.utils.LogUtils

abstract class ActivityDialog(context: Activity, cancelable: Boolean, @StyleRes themeResId: Int) :
    Dialog(context, themeResId), View.OnClickListener {
    private val activityRef: WeakReference<Activity> = WeakReference(context)
    private var cancelable: Boolean = true

    init {
        this.cancelable = cancelable

        // getLayoutId and initWindow run from the superclass constructor, before subclass property
        // initializers have run.
        window!!.setContentView(getLayoutId())
        // 初始化界面相关
        initWindow()

        // 当用户可以取消弹窗的时候，Dialog外部可以点击
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    /**
     * A theme id of 0 makes Dialog use the context's default dialog theme.
     */
    @JvmOverloads
    constructor(context: BaseActivity, cancelable: Boolean = true) : this(context, cancelable, 0)

    override fun dismiss() {
        super.dismiss()
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun initWindow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initListeners()
    }

    protected abstract fun initViews()
    protected abstract fun initListeners()

    override fun show() {
        activityRef.get()?.let {
            // Registration happens even while the Activity is finishing; in that case only
            // super.show is skipped.
            it.addDialog(this)
            // Activity 正在结束时不再显示
            if (!it.isFinishing) {
                super.show()
            }
        } ?: run {
            // Activity 已被回收，只记录日志
            LogUtils.log("弹出框的context 不是 Activity ${context} ${Exception().stackTrace.map { it.toString() }}")
        }
    }
}
