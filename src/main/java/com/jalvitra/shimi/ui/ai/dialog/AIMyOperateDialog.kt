/*
 * Shows a bottom-anchored sheet with edit, delete and cancel actions for one item id, working
 * through the view model shared with the host activity. newInstance stores the id and an operate
 * flag in the fragment arguments; initViews reads them back, hides delete when the flag is false,
 * and each button dismisses the dialog after its action.
 */
package com.jalvitra.shimi.ui.ai.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.ui.ai.AIViewModel

class AIMyOperateDialog : BaseDialogFragment(){

    companion object{
        /**
         * Values go into the arguments bundle, which is kept across fragment recreation, so
         * initViews still finds them after a configuration change.
         */
        fun newInstance(id: Long, operate: Boolean): AIMyOperateDialog{
            val bundle = Bundle().apply {
                putLong(IntentParamKey.ID.name, id)
                putBoolean(IntentParamKey.OPERATE.name, operate)
            }
            val dialog = AIMyOperateDialog()
            dialog.arguments=bundle
            return dialog
        }

    }
    val mVM: AIViewModel by activityViewModels()

    override fun configDialog() {
        setupWindow(Gravity.BOTTOM)
    }

    override fun initViews() {
        // The id is nullable here: delete falls back to 0L, while edit posts it unchanged.
        val id = arguments?.getLong(IntentParamKey.ID.name)
        // Delete is shown unless the caller explicitly disabled it
        requireView().findViewById<TextView>(R.id.tv_delete).visibility = if (arguments?.getBoolean(IntentParamKey.OPERATE.name) ?: true)
            View.VISIBLE
        else View.GONE
        requireView().findViewById<TextView>(R.id.tv_cancel).clickHandler {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_delete).clickHandler {
            mVM.delete(id ?: 0L)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_edit).clickHandler {
            mVM.editId.postValue(id)
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_my_ai_operate
}
