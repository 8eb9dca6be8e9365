package com.jalvitra.shimi.comn.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * Base bottom sheet: inflates getLayoutId(), calls initViews() once the view exists and opens fully
 * expanded at getHeight() pixels.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    protected val logger = LogUtils.getLogger(javaClass.name)

    abstract fun getLayoutId(): Int

    // 弹窗高度(px)，WRAP_CONTENT 时按内容高度
    open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    // ui初始化
    abstract fun initViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val height = getHeight()
        if (height > 0) {
            sheet.layoutParams = sheet.layoutParams.apply { this.height = height }
        }
        val behavior = BottomSheetBehavior.from(sheet)
        // Opens fully and closes in one step, without the half-open state.
        behavior.skipCollapsed = true
        if (height > 0) behavior.peekHeight = height
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Ignored while already added or after the host saved its state.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded || manager.isStateSaved) return
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            LogUtils.error("显示BottomSheet失败", e)
        }
    }
}
