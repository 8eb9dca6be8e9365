package com.jalvitra.shimi.comn.base.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible

/**
 * 通用提示弹窗：可选标题、图片(网络图 pic 或资源图 imageRes)、内容和一到两个按钮。
 * Server popups use it too, with mode "Image" for a picture-only popup whose picture is the
 * confirm button.
 *
 * Content may be a span with click links and the actions are lambdas, so they are kept in fields
 * rather than in arguments.
 */
class CommonDialogFragment : BaseDialogFragment() {

    /**
     * Button actions, each optional: onCancel for the cancel button, onConfirm for the confirm
     * button, onDismiss whenever the dialog goes away.
     */
    class DialogActionPair(
        val onCancel: (() -> Unit)? = null,
        val onConfirm: (() -> Unit)? = null,
        val onDismiss: (() -> Unit)? = null,
    )

    private var title: String = ""
    private var content: CharSequence = ""
    private var pic: String = ""
    private var imageRes: Int = 0
    private var confirmText: String = ""
    private var cancelText: String = ""
    private var dialogCancelable: Boolean = true
    private var actions: DialogActionPair? = null
    private var mode: String = ""
    private var needRealCheck: Boolean = false
    private var isReversed: Boolean = false

    // 排队弹窗的优先级，<=0 时不参与排队
    private var dialogType: Int = -1

    fun setDialogType(type: Int) {
        dialogType = type
    }

    override fun order(): Int = dialogType

    override fun getLayoutId(): Int = R.layout.dialog_common_sm

    override fun needFullScreen(): Boolean = false

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, marginWidth = 40, height = ViewGroup.LayoutParams.WRAP_CONTENT)
        isCancelable = dialogCancelable
    }

    override fun initViews() {
        bindViews(requireView())
    }

    // A reused instance keeps its root view, so the new texts are bound again.
    override fun reCoverView() {
        bindViews(requireView())
    }

    private fun bindViews(root: View) {
        val tvTitle = ViewCompat.requireViewById<TextView>(root, R.id.tv_title)
        val tvContent = ViewCompat.requireViewById<TextView>(root, R.id.tv_content)
        val sdvPic = ViewCompat.requireViewById<SimpleDraweeView>(root, R.id.sdv_pic)
        val llButtons = ViewCompat.requireViewById<LinearLayout>(root, R.id.ll_buttons)
        val tvCancel = ViewCompat.requireViewById<TextView>(root, R.id.tv_cancel)
        val tvConfirm = ViewCompat.requireViewById<TextView>(root, R.id.tv_confirm)
        val ivClose = ViewCompat.requireViewById<View>(root, R.id.iv_close)

        when {
            pic.isNotEmpty() -> {
                sdvPic.setVisible()
                sdvPic.loadImage(pic)
            }
            imageRes != 0 -> {
                sdvPic.setVisible()
                sdvPic.loadResImage(imageRes)
            }
            else -> sdvPic.setGone()
        }

        if (mode == MODE_IMAGE) {
            // Picture only: tapping it confirms, the close icon cancels.
            tvTitle.setGone()
            tvContent.setGone()
            llButtons.setGone()
            ivClose.setVisible()
            sdvPic.clickHandler { onConfirmClick() }
            ivClose.clickHandler { onCancelClick() }
            return
        }
        ivClose.setGone()
        sdvPic.setOnClickListener(null)

        if (title.isEmpty()) {
            tvTitle.setGone()
        } else {
            tvTitle.setVisible()
            tvTitle.text = title
        }
        if (content.isEmpty()) {
            tvContent.setGone()
        } else {
            tvContent.setVisible()
            tvContent.text = content
            // Lets click spans in the content (e.g. agreement links) respond.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.highlightColor = Color.TRANSPARENT
        }

        // A button shows only with a text; with neither text there is one "确定" button.
        val confirm = if (confirmText.isEmpty() && cancelText.isEmpty()) "确定" else confirmText
        if (confirm.isEmpty()) {
            tvConfirm.setGone()
        } else {
            tvConfirm.setVisible()
            tvConfirm.text = confirm
        }
        if (cancelText.isEmpty()) {
            tvCancel.setGone()
        } else {
            tvCancel.setVisible()
            tvCancel.text = cancelText
        }
        // Reversed puts confirm on the left.
        llButtons.removeAllViews()
        if (isReversed) {
            llButtons.addView(tvConfirm)
            llButtons.addView(tvCancel)
        } else {
            llButtons.addView(tvCancel)
            llButtons.addView(tvConfirm)
        }
        tvCancel.clickHandler { onCancelClick() }
        tvConfirm.clickHandler { onConfirmClick() }
    }

    private fun onCancelClick() {
        actions?.onCancel?.invoke()
        dismiss()
    }

    private fun onConfirmClick() {
        actions?.onConfirm?.invoke()
        // A popup that asks for real-name or real-person verification stays up until it is done.
        if (!needRealCheck) dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        actions?.onDismiss?.invoke()
    }

    companion object {

        private const val MODE_IMAGE = "Image"

        /**
         * Reuses commonDialogFragment when given and not on screen, else builds a new dialog.
         */
        fun newInstance(
            commonDialogFragment: CommonDialogFragment? = null,
            title: String = "",
            content: CharSequence = "",
            pic: String = "",
            imageRes: Int = 0,
            confirmText: String = "",
            cancelText: String = "",
            cancelable: Boolean = true,
            actions: DialogActionPair? = null,
            mode: String = "",
            needRealCheck: Boolean = false,
            isReversed: Boolean = false,
        ): CommonDialogFragment {
            val fragment = commonDialogFragment?.takeIf { !it.isAdded } ?: CommonDialogFragment()
            fragment.title = title
            fragment.content = content
            fragment.pic = pic
            fragment.imageRes = imageRes
            fragment.confirmText = confirmText
            fragment.cancelText = cancelText
            fragment.dialogCancelable = cancelable
            fragment.actions = actions
            fragment.mode = mode
            fragment.needRealCheck = needRealCheck
            fragment.isReversed = isReversed
            return fragment
        }
    }
}
