/*
 * A dialog fragment that takes its layout, start hook, view setup, close callback and order from
 * an FDBuilder handed to create. The builder lives only in a field and not in the arguments
 * bundle, so a fragment the system recreates has none. onCreate dismisses the fragment in that
 * case and whenever saved state is present. Each override forwards to the builder, falling back to
 * -1 for order and 0 for the layout.
 */
package com.jalvitra.shimi.comn.base.dialog

import android.os.Bundle
import android.view.View
import com.jalvitra.shimi.comn.base.BaseDialogFragment

class CustomDialogFragment : BaseDialogFragment() {

    var builder: FDBuilder? = null

    companion object {
        fun create(builder: FDBuilder): CustomDialogFragment {
            return CustomDialogFragment().apply {
                this@apply.builder = builder
            }
        }
    }

    class FDBuilder(
        val layoutId: () -> Int,
        val onStart: (BaseDialogFragment) -> Unit = {},
        val initViews: (BaseDialogFragment, View) -> Unit = { _, _ -> },
        val onClose: () -> Unit = {},
        val order: Int = -1,
    )

    override fun order(): Int {
        // -1 is used both when the builder left order at its default and when there is no builder.
        return builder?.order ?: -1
    }

    override fun getLayoutId(): Int {
        return builder?.layoutId?.invoke() ?: 0
    }

    override fun configDialog() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //恢复系统保存的 fragment，不做处理
        if (savedInstanceState != null) {
            dismiss()
        }
        // A fragment constructed directly instead of through create reaches this point with a null
        // builder.
        if (builder == null) {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on any destroy, including the dismissals in onCreate, so onClose must tolerate
        // a dialog that never showed.
        builder?.onClose?.invoke()
    }

    override fun onStart() {
        // The builder hook runs before super.onStart, so any dialog setup done by the base class
        // comes after it.
        builder?.onStart?.invoke(this)
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        builder?.initViews?.invoke(this, view)
    }

    override fun initViews() {}
}
