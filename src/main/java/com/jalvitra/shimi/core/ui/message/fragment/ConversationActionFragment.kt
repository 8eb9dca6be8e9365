/*
 * Shows a conversation action menu whose pin row label depends on the ToTop argument. It stores
 * the target user id and reports each choice through events on a view model shared with the host
 * activity, so the activity observes the result instead of receiving a callback. Every choice,
 * including cancel, closes the dialog.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.ConversationActionViewModel

class ConversationActionFragment : BaseDialogFragment(){

    private var top: Boolean = false
    private val mConversationActionViewModel by activityViewModels<ConversationActionViewModel>()

    override fun initViews() {
        // Missing arguments give an empty id and false, so the dialog should be built through
        // newInstance; the id sits on the activity-scoped view model so the observer can read it
        // with the event.
        mConversationActionViewModel.targetUserId = arguments?.getString("TargetUserId")?:""
        top = arguments?.getBoolean("ToTop") ?: false
        // A true flag labels the row "置顶" (pin), and false labels it "取消置顶" (unpin).
        if (top){
            requireView().findViewById<TextView>(R.id.tv_top).text = "置顶"
        }else{
            requireView().findViewById<TextView>(R.id.tv_top).text = "取消置顶"
        }
        requireView().findViewById<TextView>(R.id.tv_top).clickHandler {
            // Posts the same flag that chose the label, so the observer decides between pinning
            // and unpinning from this Boolean alone.
            mConversationActionViewModel.topEvent.value = top
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_del).clickHandler {
            mConversationActionViewModel.deleteEvent.value = true
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_del_red_conversation).clickHandler {
            mConversationActionViewModel.deleteRedEvent.value = true
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).clickHandler {
            dismiss()
        }
    }

    override fun configDialog() {

        // Spans the full window width and wraps its height to the layout.
        setDialogSize(80, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    override fun getLayoutId(): Int {
       return  R.layout.fragment_converstaion_action
    }

    companion object {
        fun newInstance(tUId: String, toTop: Boolean = false): ConversationActionFragment {
            return ConversationActionFragment().apply {
                arguments = Bundle().apply {
                    putString("TargetUserId", tUId)
                    putBoolean("ToTop", toTop)
                }
            }
        }
    }
}
