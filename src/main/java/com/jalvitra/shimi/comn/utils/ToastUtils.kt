package com.jalvitra.shimi.comn.utils

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * Toast 提示，任意线程调用都切到主线程显示
 */
object ToastUtils {

    val instance: ToastUtils
        get() = this

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /**
     * Null or blank text shows nothing.
     */
    fun show(text: CharSequence?) {
        if (text.isNullOrBlank()) return
        runOnMain {
            Toast.makeText(CommonInit.instance.context, text, Toast.LENGTH_SHORT).show()
        }
    }

    fun show(@StringRes resId: Int) {
        show(CommonInit.instance.context.getString(resId))
    }

    /**
     * Toast with a custom layout; onBind fills the inflated view and may adjust the toast, for
     * example its duration and gravity, before it shows.
     */
    fun showCustomToast(@LayoutRes layoutId: Int, onBind: (View, Toast) -> Unit) {
        runOnMain {
            val context = CommonInit.instance.context
            val toast = Toast(context)
            val view = LayoutInflater.from(context).inflate(layoutId, null)
            toast.view = view
            toast.duration = Toast.LENGTH_SHORT
            onBind(view, toast)
            toast.show()
        }
    }
}
