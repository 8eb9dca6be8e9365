/*
 * Bottom dialog that offers three time ranges and a cancel option. Each click first reports to the
 * optional callback and then dismisses. The callback is a plain property that the caller sets
 * before showing the dialog; while it is null, every button only dismisses.
 */
package com.jalvitra.shimi.ui.dialog

import android.view.Gravity
import android.view.ViewGroup
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import kotlinx.android.synthetic.main.dialog_select_all_time.*

//选择时间
class SelectAllTimeDialogFragment : BaseDialogFragment() {

    interface Callback {
        fun onSelect24Hour()

        fun onSelect3Day()

        fun onSelect7Day()

        fun onCancel()
    }

    //回调
    var callback: Callback? = null

    /*
     * 配置弹窗
     */
    override fun configDialog() {
        // Anchored to the bottom edge, with its height wrapping the content.
        setDialogSize(Gravity.BOTTOM, height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /*
     * 加载View
     */
    override fun initViews() {
        // The close icon dismisses without calling onCancel, unlike tv_cancel.
        iv_close.clickHandler {
            dismiss()
        }
        tv_time_24_hour.clickHandler {
            // The callback runs before dismiss, so the caller is notified of the choice first.
            callback?.onSelect24Hour()
            dismiss()
        }
        tv_time_3_day.clickHandler {
            callback?.onSelect3Day()
            dismiss()
        }
        tv_time_7_day.clickHandler {
            callback?.onSelect7Day()
            dismiss()
        }
        tv_cancel.clickHandler {
            callback?.onCancel()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Layout资源Id
     */
    override fun getLayoutId(): Int = R.layout.dialog_select_all_time

}
