/*
 * Shows a side panel over the private chat screen that lists programs taken from the
 * activity-scoped conversation view model. initViews sizes the panel's background and sets up the
 * list, and onStart subscribes to the view model's programDetail so each new list replaces the
 * adapter's contents. Tapping a row looks up the live SDK service through ARouter, asks it to
 * enter that program, and closes the panel.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.SingleProgramInConversation
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.interfaces.routerservice.LiveSdkService
import com.jalvitra.shimi.comn.widgets.recycler.decoration.VerticalItemDecoration
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.ProgramInChatAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.PrivateConversationViewModel
import com.luck.picture.lib.tools.ScreenUtils

class ProgramListInChatFragment : BaseDialogFragment() {
    /**
     * activityViewModels shares one instance with the host activity, so the program list and the
     * target user id come from the open conversation.
     */
    private val privateConversationViewModel:PrivateConversationViewModel by activityViewModels()
    private val adapter = ProgramInChatAdapter()
    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(com.jalvitra.shimi.comn.R.style.dialog_right_right_style)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_program_listin_chat
    }

    override fun initViews() {
        // Background width: a third of the usable screen height plus a margin
        val screenWidth = ScreenUtils.getScreenHeight(requireContext()) - ScreenUtils.getStatusBarHeight(requireContext())
        // Worked example at 3x density with 2000 px usable height: (2000 - 252) / 3 = 582 by
        // integer division, plus 48 gives 630 px.
        val width = (screenWidth - dp2px(84)) / 3 + dp2px(16)
        val layoutParams = requireView().findViewById<View>(R.id.view_bg).layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.width = width
        // Assigning layoutParams back makes the view request a new layout with the changed width.
        requireView().findViewById<View>(R.id.view_bg).layoutParams = layoutParams

        initRecyclerView()
        requireView().findViewById<ImageView>(R.id.iv_close).clickHandler {
            dismiss()
        }
    }

    override fun configDialog() {
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // The panel is anchored to the end edge, wraps its width and fills the height with no
        // padding. Because the dim flag was cleared above, the chat behind stays undimmed.
        setDialogSizeWithPadding(Gravity.END, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT, 0)

    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(VerticalItemDecoration(dp2px(10)))
        // The listener receives the adapter, the clicked view and the adapter position.
        adapter.setOnItemClickListener { a, v, p ->
            onConversationClick(a, v, p)
        }
    }



    private fun onConversationClick(a: BaseQuickAdapter<*, *>, v: View, p: Int) {
        // Returns without action if the position has no item or the item is another type.
        val item = a.getItemOrNull(p) as? SingleProgramInConversation ?: return
        val bundle = Bundle()
        bundle.putLong(
            IntentParamKey.PROGRAM_ID.name,
            item.programId
        )
        bundle.putString("FROM", "Chat")
        bundle.putString("ShareUserId",privateConversationViewModel.getTargetUserId().toString())
        (ARouter.getInstance().build("/lingmeng_sdk/service/LingMengLiveSdkService")
            .navigation() as? LiveSdkService)?.enterProgram(item.programId.toInt())
        // The panel closes whether or not the routed service was found.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        observeProgramList()

    }

    private fun observeProgramList() {
        // onStart runs each time the dialog becomes visible again, so old observers are removed
        // first to avoid stacking duplicate callbacks.
        privateConversationViewModel.programDetail.removeObservers(this)
        privateConversationViewModel.programDetail.observe(this) {
            onProgramListChanged(it)
        }

    }

    private fun onProgramListChanged(data: List<SingleProgramInConversation>?) {
        // A null list leaves the shown items as they are, while a non-null list replaces them
        // entirely.
        data?.let { adapter.setList(it) }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
