package com.jalvitra.shimi.comn.base.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import com.jalvitra.shimi.comn.R

/**
 * 加载中弹窗：转圈加一行提示文字。
 * It is an AlertDialog so ad callbacks can hand it on as one; its own layout replaces the alert
 * content when it is first created.
 */
class LoadingDialog(private val host: Context) : AlertDialog(host, R.style.Alert_Dialog) {

    private var message: CharSequence = DEFAULT_MESSAGE

    private var messageView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_sm)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        messageView = findViewById(R.id.loading_text)
        messageView?.text = message
    }

    /**
     * Shows "请稍候..."; cancelable, when given, replaces the current back-key setting.
     */
    fun showPleaseWait(cancelable: Boolean? = null) {
        showMessage(DEFAULT_MESSAGE, cancelable)
    }

    fun showResMessage(@StringRes resId: Int) {
        showMessage(host.getString(resId), null)
    }

    private fun showMessage(text: CharSequence, cancelable: Boolean?) {
        message = text
        messageView?.text = text
        cancelable?.let { setCancelable(it) }
        // A finishing or destroyed activity can no longer show a window.
        val activity = host as? Activity
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        if (!isShowing) show()
    }

    companion object {
        private const val DEFAULT_MESSAGE = "请稍候..."
    }
}
