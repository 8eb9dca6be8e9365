/*
 * An alert dialog with an optional title, a message, and up to two buttons: a left cancel button
 * and a right confirm button. initWindow finds the views, and initListeners wires both buttons to
 * onClick and the dismiss event to callbacks. Each show variant passes fixed flags to
 * showWithOptions, or showSpannable configures the views itself; both set the visibility and text,
 * store the callbacks, set cancelability and call show. A click runs the matching callback and
 * then dismisses, which also fires onDismiss.
 */
package com.jalvitra.shimi.comn.base.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.ActivityDialog
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.utils.LogUtils
import org.jetbrains.anko.textColor

/**
 * themeResId is nullable but unwrapped with !!, so passing null throws before ActivityDialog is
 * constructed.
 */
class MessageAlertDialog(
    context: Activity,
    themeResId: Int? = R.style.Alert_Dialog,
    cancelable: Boolean = true
) : ActivityDialog(context, cancelable, themeResId!!) {
    constructor(context: Activity, cancelable: Boolean = true) : this(context, R.style.Alert_Dialog, cancelable)

    private var titleText: TextView? = null
    /**
     * Hidden by showWithOptions or showSpannable whenever either button is hidden; neither method
     * ever sets it visible again.
     */
    private var fgxView: View? = null
    private var msgText: TextView? = null
    private var rightText: TextView? = null
    private var cancelText: TextView? = null

    /**
     * Every show method replaces this value, and several pass null; with null, a click only
     * dismisses and dismissal runs no callback.
     */
    private var callbacks: ActionCallbacks? = ActionCallbacks()

    /**
     * Each action defaults to an empty lambda, so callers supply only the ones they need.
     */
    class ActionCallbacks(
        val onCancel: () -> Unit = {},
        val onRight: () -> Unit = {},
        val onDismiss: () -> Unit = {},
    )

    override fun getLayoutId(): Int {
        return R.layout.alert_dialog_sm
    }

    override fun initViews() {
    }

    override fun initListeners() {
        // These !! dereferences need initWindow to have found both buttons first, otherwise they
        // throw.
        cancelText!!.setOnClickListener(this)
        rightText!!.setOnClickListener(this)
        // The lambda reads callbacks when the dialog is dismissed, not when the listener is set.
        // It therefore uses whatever the latest show call stored, and it fires for button clicks
        // as well as back or outside cancels.
        setOnDismissListener { callbacks?.onDismiss?.invoke() }
    }

    override fun initWindow() {
        LogUtils.getLogger("MyAlertDialog").info("MyAlertDialog intiView")

        fun getViews(){
            titleText = window?.findViewById(R.id.titleText)
            fgxView = window?.findViewById(R.id.fgxView)
            msgText = window?.findViewById(R.id.msgText)
            rightText = window?.findViewById(R.id.rightText)
            cancelText = window?.findViewById(R.id.cancelText)
        }
        getViews()

        // The stroke styling is applied to the title and both buttons, but not to the message.
        titleText?.strokeWidthRatio()
        rightText?.strokeWidthRatio()
        cancelText?.strokeWidthRatio()
    }

    /**
     * 设置按钮颜色
     */
    fun setButtonColors(
        cancelcolor : Int = context.resources.getColor(R.color.black_333),
        rightcolor :  Int = context.resources.getColor(R.color.black_333),
    ) {
        cancelText?.textColor = cancelcolor
        rightText?.textColor = rightcolor
    }

    /**
     * Returns this so calls can be chained; it throws if msgText has not been found yet.
     */
    fun setMessage(msg: String, msgTextColor: Int = context.resources.getColor(R.color.black_999)): MessageAlertDialog {
        msgText!!.text = msg
        msgText!!.textColor = msgTextColor
        return this
    }

    /**
     * With visiableTime false, the title is only hidden and its old text and colour stay in place;
     * the text and colour are set only when it is shown.
     */
    fun setTitle(title: String, titleColor : Int = context.resources.getColor(R.color.black_333), visiableTime : Boolean): MessageAlertDialog {
        if (!visiableTime) {
            if (titleText!!.visibility != View.GONE) {
                titleText!!.visibility = View.GONE
            }
        } else {
            if (titleText!!.visibility != View.VISIBLE) {
                titleText!!.visibility = View.VISIBLE
            }
            titleText!!.text = title
            titleText!!.textColor = titleColor
        }
        return this
    }

    fun showOk(message: String, callbacks: ActionCallbacks? = ActionCallbacks(), okText: String = "确定") {
        showWithOptions(
            message = message,
            callbacks = callbacks,
            showRight = true,
            okText = okText,
            showLeft = false,
            noText = "",
            title = "",
            showTitle = false,
            cancelable = true
        )
    }
    /**
     * showRight and showLeft keep their default of true, so both buttons appear; the dialog is
     * cancelable.
     */
    fun showConfirm(message: String, callbacks: ActionCallbacks? = ActionCallbacks(), title: String = "提示", okText: String = "确认", noText: String = "取消", showTitle: Boolean = true) {
        showWithOptions(
            message = message,
            callbacks = callbacks,
            okText = okText,
            noText = noText,
            showTitle = showTitle,
            title = title,
            cancelable = true,
        )
    }

    fun showWithTitle(message: String, title: String = "提示") {
        // Passes null callbacks, so the single button just dismisses.
        showTitledOk(message, null, title)
    }
    fun showTitledOk(message: String, callbacks: ActionCallbacks? = ActionCallbacks(), title: String = "提示", okText: String = "确认") {
        showWithOptions(
            message = message,
            callbacks = callbacks,
            showRight = true,
            showLeft = false,
            noText = "",
            showTitle = true,
            okText = okText,
            title = title,
            cancelable = true,
        )
    }

    /**
     * Unlike showConfirm, this defaults to not cancelable, so back presses and outside taps do not
     * close it.
     */
    fun showOkCancel(
        message: String,
        callbacks: ActionCallbacks? = ActionCallbacks(),
        title: String = "提示",
        okText: String = "确认",
        noText: String = "取消",
        cancelable: Boolean = false
    ) = showWithOptions(
        message = message,
        callbacks = callbacks,
        showRight = true,
        okText = okText,
        showLeft = true,
        noText = noText,
        title = title,
        showTitle = true,
        cancelable = cancelable
    )

    /**
     * The same layout as showTitledOk, but not cancelable.
     */
    fun showOkTitled(
        message: String,
        callbacks: ActionCallbacks? = ActionCallbacks(),
        title: String = "提示",
        okText: String = "确认"
    ) = showWithOptions(
        message = message,
        callbacks = callbacks,
        showRight = true,
        showLeft = false,
        noText = "",
        showTitle = true,
        okText = okText,
        title = title,
        cancelable = false
    )

    /**
     * isTwoBtn controls the right button, isThreeBtn controls the cancel button, and isDismiss
     * sets cancelability.
     */
    fun showSpannable(message: Spannable, callbacks: ActionCallbacks? = ActionCallbacks(), isTwoBtn: Boolean = true, okText: String = "确认", isThreeBtn: Boolean = true, noText: String = "取消", title: String = "提示", isTitle: Boolean = false,isDismiss: Boolean = true) {
        if (isTwoBtn) {
            rightText?.setVisible()
            rightText?.text = okText
        } else {
            rightText?.setGone()
            fgxView?.setGone()
        }

        if (isThreeBtn) {
            cancelText?.setVisible()
            cancelText?.text = noText
        } else {
            cancelText?.setGone()
            fgxView?.setGone()
        }
        if (isTitle) {
            titleText?.setVisible()
            titleText?.text = title
            msgText?.setText(
                message
            )
        } else {
            titleText?.setGone()
            msgText?.setText(
                message
            )
        }
        // LinkMovementMethod makes the ClickableSpans in the message respond to taps; the
        // transparent highlight hides the pressed-link background.
        msgText?.setHighlightColor(Color.TRANSPARENT)
        msgText?.movementMethod = LinkMovementMethod.getInstance()

        this.callbacks = callbacks
        setCancelable(isDismiss)
        this.show()
    }

    fun showMessage(message: String) {
        showOk(message, null)
    }

    fun showWithOptions(
        message: String,
        callbacks: ActionCallbacks? = ActionCallbacks(),
        showRight: Boolean = true,
        okText: String = "确认",
        showLeft: Boolean = true,
        noText: String = "取消",
        title: String = "提示",
        showTitle: Boolean = false,
        cancelable: Boolean = false,
    ) {
        // Example: showOk passes showRight true and showLeft false, so the right button shows "确定"
        // while cancelText and fgxView are hidden.
        if (showRight) {
            this.rightText?.setVisible()
            this.rightText?.text = okText
        } else {
            this.rightText?.setGone()
            fgxView?.setGone()
        }

        if (showLeft) {
            this.cancelText?.setVisible()
            this.cancelText?.text = noText
        } else {
            this.cancelText?.setGone()
            fgxView?.setGone()
        }
        if (showTitle) {
            titleText?.setVisible()
            titleText?.text = title
            msgText?.text = message
        } else {
            titleText?.setGone()
            msgText?.text = message
        }

        // Stored before show so that onClick and the dismiss listener use these callbacks.
        this.callbacks = callbacks
        setCancelable(cancelable)
        this.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelText -> callbacks?.onCancel?.invoke()
            R.id.rightText -> callbacks?.onRight?.invoke()
        }
        // Always dismisses after the callback, so a tap on the right button runs onRight and then
        // onDismiss.
        dismiss()
    }
}
