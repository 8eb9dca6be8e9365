/*
 * Shows the anniversary tab of a two-person space: either a list of anniversary days or a
 * not-opened panel with a status message and an action button. On the first onStart it subscribes
 * to three activity-scoped streams. Conversation basics decide which user the adapter treats as
 * male and which as female. Space status switches between the panel and the list and sets the
 * button's text and background. Anniversary data fills the list.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.LoverSpaceAnniversaryAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.LoverSpaceViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.PrivateConversationViewModel
import kotlinx.android.synthetic.main.fragment_lover_space_anniversary.*

class LoverSpaceAnniversaryFragment: BaseFragment()
{
    private val adapter = LoverSpaceAnniversaryAdapter()

    // Both view models are scoped to the host activity, so state and events here are shared with
    // the activity's other fragments.
    private val loveSpaceViewModel : LoverSpaceViewModel by activityViewModels()

    private val privateConversationViewModel: PrivateConversationViewModel by activityViewModels()

    // Observers are bound to the fragment's own lifecycle, not the view's, so they would pile up
    // if registered again on each onStart; this flag keeps it to one registration.
    private var viewModelObserved = false

    private var actionDefaultBackground: Drawable? = null

    override fun initViews(rootView: View , savedInstanceState: Bundle?)
    {
        initRecyclerView()
        // Kept so the actionable statuses can restore the button after the Invited branch swaps in
        // the waiting background.
        actionDefaultBackground = tv_action.background
    }

    override fun initEvents(rootView: View)
    {
        tv_action.clickHandler {
            // Posts the same event whatever the current status; the fragment does not decide what
            // the click does.
            loveSpaceViewModel.actionClickEvent.value = true
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_lover_space_anniversary

    override fun onResume()
    {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()

        if (!viewModelObserved) {
            viewModelObserved = true
            initViewModel()
        }
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    private fun initRecyclerView()
    {
        recycler_view_anniversary.adapter = adapter

        recycler_view_anniversary.layoutManager = LinearLayoutManager(context)
    }

    private fun initViewModel()
    {
        privateConversationViewModel.conversationBasic.observe(this) { bean ->
           if (bean != null) {
               val currentUser = bean.user

               val friendUser = bean.friendUser

               // If both users are "Male", the second check wins and the friend becomes male. If
               // neither is, the adapter keeps whatever users it had before.
               if (currentUser.sex == "Male") {
                   adapter.male = currentUser

                   adapter.female = friendUser
               }

               if (friendUser.sex == "Male") {
                   adapter.male = friendUser
                   adapter.female = currentUser
               }

               adapter.notifyDataSetChanged()
           }
        }

        // Switches between the "not opened" prompt and the anniversary list by space status
        loveSpaceViewModel.cpStatusLiveData.observe(this){ status ->
            if (status  == null) {
                return@observe
            }

            // Any status string not listed here leaves the views as they were.
            when(status) {
                "WaitOpen" -> {
                    con_not_open.setVisible()

                    recycler_view_anniversary.setGone()

                   // If the space info or its gift info is missing, the panel is shown but the
                   // button text and message are not updated.
                   val giftInfoDto = loveSpaceViewModel.cpInfoLiveData.value?.giftInfo ?: return@observe

                    tv_action.text = "去赠送"
                    tv_action.background = actionDefaultBackground

                    loveSpaceViewModel.showGiftContent(tv_status_content, giftInfoDto)
                }

                "Open" -> {
                    // Notifies the view model before the list is revealed.
                    loveSpaceViewModel.onSpaceOpen()

                    con_not_open.setGone()

                    recycler_view_anniversary.setVisible()

                }

                "Invited" -> {
                    con_not_open.setVisible()

                    recycler_view_anniversary.setGone()

                    tv_status_content.text = "需要双方同意才能开通好友空间"

                    tv_action.text = "等待对方接受"

                    // Only this branch sets the waiting background; the actionable statuses put the
                    // default one back.
                    tv_action.setBackgroundResource(R.drawable.bg_lover_space_action_wait)
                }

                "WaitInvite" -> {
                    con_not_open.setVisible()

                    recycler_view_anniversary.setGone()

                    tv_status_content.text = "需要双方同意才能开通好友空间"

                    tv_action.text = "邀请对方开通"
                }

                "WaitAccept" -> {
                    con_not_open.setVisible()

                    recycler_view_anniversary.setGone()

                    tv_status_content.text = "需要双方同意才能开通好友空间"

                    tv_action.text = "接受邀请"
                    tv_action.background = actionDefaultBackground
                }
            }
        }

        loveSpaceViewModel.anniversaryLiveData().observe(this){ bean ->
            if (bean != null)
            {
                // Replaces the adapter's whole data set with this day list rather than appending
                // to it.
                adapter.setNewInstance(bean.dayList)
            }
        }

    }
}
