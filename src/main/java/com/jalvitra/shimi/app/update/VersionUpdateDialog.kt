/*
 * Shows an app update dialog with the version number and release notes, and reports the user's
 * choice through an UpdateCallbacks pair. initWindow looks up the views and initListeners attaches
 * click handling to the two buttons. showUpdateInfo sets text with non-null assertions, so it must
 * run after the views are found. A forced update keeps the dialog open after confirm and switches
 * the button to a disabled progress state; declining a forced update closes every activity on the
 * stack.
 */
package com.jalvitra.shimi.app.update

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.ActivityDialog
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.manager.ActivityStack
import com.jalvitra.shimi.comn.utils.ChatUtils

class VersionUpdateDialog(
    context: Activity,
    themeResId: Int? = R.style.Alert_Dialog,
    cancelable: Boolean = true
) :
    ActivityDialog(context, cancelable, themeResId!!) {

    /**
     * Unlike the primary constructor, this one defaults to not cancelable.
     */
    constructor(context: Activity, cancelable: Boolean = false) : this(context, R.style.Alert_Dialog, cancelable)

    private var versionNumText: TextView? = null
    private var versionInfoText: TextView? = null
    private var okButton: TextView? = null
    private var cancelButton: ImageView? = null

    private var callbacks: UpdateCallbacks? = null
    private var forceUpdate = false

    class UpdateCallbacks(val onCancel: () -> Unit = {}, val onOk: () -> Unit = {})


    override fun getLayoutId(): Int {
        return R.layout.dialog_version_updata
    }

    override fun initViews() {}

    override fun initListeners() {
        okButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
    }

    override fun initWindow() {
        versionNumText = window?.findViewById<TextView>(R.id.version_num)
        versionInfoText = window?.findViewById<TextView>(R.id.version_info)
        okButton = window?.findViewById<TextView>(R.id.ok_btn)
        cancelButton = window?.findViewById<ImageView>(R.id.dialog_cancel)
        // Covers back press and outside taps; dismiss() in onClick does not fire this listener, so
        // onCancel is not reported twice for the close button.
        setOnCancelListener {
            handleCancel(it)
        }
    }

    private fun handleCancel(di: DialogInterface) {
        callbacks?.onCancel?.invoke()
    }

    fun showUpdateInfo(
        versionInfo: String,
        versionNum: String,
        versionDate: String,
        forceUpdate: Boolean = false,
        callback: UpdateCallbacks
    ) {
        versionNumText!!.text = "(${versionNum})"
        versionInfoText!!.text = versionInfo

        this.forceUpdate = forceUpdate
        this.callbacks = callback
        show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ok_btn -> {
                callbacks?.run {
                    onOk()
                    // forceUpdate here resolves to the dialog's field, because UpdateCallbacks has
                    // no member of that name.
                    if (forceUpdate) {
                        okButton?.isEnabled = false
                        okButton?.text = "更新中,请稍候"
                        cancelButton?.let { cancelButton -> cancelButton.setGone() }
                        okButton?.setTextColor(ChatUtils.getColorRes(R.color.black_999))
                    }
                }
            }
            R.id.dialog_cancel -> callbacks?.run {
                onCancel()
                if (forceUpdate) {
                    ActivityStack.instance.finishAll()
                }
            }
        }
        // Dismissal also happens when no callbacks were set, because only the callback calls are
        // guarded by the null check.
        if (!forceUpdate) {
            dismiss()
        }
    }
}
