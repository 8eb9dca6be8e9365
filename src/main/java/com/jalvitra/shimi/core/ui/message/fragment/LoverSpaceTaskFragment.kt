/*
 * Shows a task tab whose content depends on the shared space status. It observes two LiveData
 * streams from an activity-scoped view model. Status changes either show the task list or show a
 * not-open panel with a status text and an action button, and task data refills the list. A tap on
 * the action button is only posted to the view model. The button's original background is captured
 * before the observers are registered, so states that need it can put it back.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.LoverSpaceTaskAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.LoverSpaceViewModel

class LoverSpaceTaskFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so the status, task data and click event are shared with the
     * activity and any sibling fragments that use the same view model.
     */
    private val loveSpaceViewModel by activityViewModels<LoverSpaceViewModel>()

    /**
     * Created with the fragment rather than its view, so the same adapter is reattached each time
     * the view is rebuilt.
     */
    private val adapter = LoverSpaceTaskAdapter()

    /**
     * Holds the layout's own background for tv_action, because the Invited state replaces it with
     * a wait drawable and later states restore it from here.
     */
    private var actionDefaultBackground: Drawable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_lover_space_task;
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        // Captured before observeViewModel registers the observers, so the value is the inflated
        // layout's background and not one set by a status branch.
        actionDefaultBackground = requireView().findViewById<TextView>(R.id.tv_action).background
        observeViewModel()
    }

    override fun initEvents(rootView: View) {
        requireView().findViewById<TextView>(R.id.tv_action).clickHandler {
            // No status check happens here; whatever observes actionClickEvent decides what the
            // tap means for the current state.
            loveSpaceViewModel.actionClickEvent.value = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_task).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_task).layoutManager = LinearLayoutManager(context)
    }

    /**
     * Both observers use viewLifecycleOwner, so after the view is recreated each one receives the
     * latest value again.
     */
    private fun observeViewModel() {
        // Switch between the not-open panel and the task list by space status
        loveSpaceViewModel.cpStatusLiveData.observe(viewLifecycleOwner) { status ->
            when (status) {
                "Open" -> {
                    // Runs on every Open delivery, including the redelivery after the view is
                    // recreated. A status not matched by any branch leaves the views as they were.
                    loveSpaceViewModel.onSpaceOpen()
                    requireView().findViewById<ConstraintLayout>(R.id.con_not_open).setGone()
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_task).setVisible()
                }
                "WaitInvite" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.con_not_open).setVisible()
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_task).setGone()
                    requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content).text = "需要双方同意才能开通好友空间"
                    requireView().findViewById<TextView>(R.id.tv_action).text = "邀请对方开通"
                }
                "Invited" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.con_not_open).setVisible()
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_task).setGone()
                    requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content).text = "需要双方同意才能开通好友空间"
                    requireView().findViewById<TextView>(R.id.tv_action).text = "等待对方接受"
                    // This background stays until a WaitAccept or WaitOpen status restores the
                    // captured default.
                    requireView().findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.bg_lover_space_action_wait)

                }
                "WaitAccept" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.con_not_open).setVisible()
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_task).setGone()
                    requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content).text = "需要双方同意才能开通好友空间"
                    requireView().findViewById<TextView>(R.id.tv_action).text = "接受邀请"
                    requireView().findViewById<TextView>(R.id.tv_action).background = actionDefaultBackground
                }
                "WaitOpen" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.con_not_open).setVisible()
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_task).setGone()

                    // Read once from the current value rather than observed, so later changes to
                    // the info do not refresh this panel until the status is delivered again.
                    var cpInfo = loveSpaceViewModel.cpInfoLiveData.value
                    val giftDro = cpInfo?.giftInfo
                    if (giftDro == null) {
                        // Returns only from the observer lambda. With no gift info, the panel
                        // stays visible but keeps whatever text and background it had before.
                        return@observe
                    }
                    requireView().findViewById<TextView>(R.id.tv_action).text = "去赠送"
                    requireView().findViewById<TextView>(R.id.tv_action).background = actionDefaultBackground
                    loveSpaceViewModel.showGiftContent(requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content), giftDro)
                }
            }
        }

        loveSpaceViewModel.cpTaskLiveData.observe(viewLifecycleOwner) { taskList ->
            if (taskList != null) {
                // Awards come first and tasks after them in one untyped list, so the adapter must
                // handle both item kinds. A null value keeps the previous list.
                val list = mutableListOf<Any>()
                list.addAll(taskList.awardList)
                list.addAll(taskList.taskList)
                adapter.setNewInstance(list)
            }

        }
    }

}
