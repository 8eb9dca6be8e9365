/*
 * Shows a bottom sheet with two tabs, each a DynamicZanFragment created with "zan" or "reward" and
 * switched by tapping the tab headers. initViews copies the newInstance arguments into an
 * activity-scoped DynamicZanViewModel, which then feeds the header counts and can close the sheet.
 * Every tab change goes through showTitleView, which restyles the headers and calls showFragment
 * to swap the child fragments. onDestroy clears the shared view model so a later sheet in the same
 * activity starts empty.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.dialog_dynamic_zan_list.*
import com.jalvitra.shimi.comn.utils.UserSession

class DynamicZanListDialogFragment : BaseBottomSheetFragment() {
    /**
     * Fixed sheet height in pixels, converted once from 409dp on first use.
     */
    private val realHeight by lazy  {
        DimenHelper.dp2px(409f)
    }

    override fun getHeight(): Int {
        return realHeight
    }

    companion object {
        /**
         * When openOperate is true the sheet opens on the reward tab (index 1); otherwise it opens
         * on the zan tab (index 0).
         */
        fun newInstance(postId: Long, openOperate: Boolean = false,userId: Long) =
            DynamicZanListDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(IntentParamKey.OPEN_OPERATE.name, openOperate)
                    putLong(IntentParamKey.POST_ID.name, postId)
                    putLong(IntentParamKey.USER_ID.name, userId)
                }
            }
    }

    private var zanFragment: DynamicZanFragment? = null
    private var rewardFragment: DynamicZanFragment? = null
    private val mViewModel: DynamicZanViewModel by activityViewModels()

    /**
     * -1 means no child is shown yet; 0 and 1 are the indexes used by getFragmentByIndex.
     */
    private var currentIndex = -1

    override fun initViews() {
        prepareViewModel()
        prepareEvents()
        // If the arguments are missing, these fall back to false and 0L.
        val openOperate = arguments?.getBoolean(IntentParamKey.OPEN_OPERATE.name) ?: false
        val postId = arguments?.getLong(IntentParamKey.POST_ID.name) ?: 0L
        val userId = arguments?.getLong(IntentParamKey.USER_ID.name) ?: 0L
        mViewModel.postId = postId
        mViewModel.userId = userId
        // isMySelf is true only when userId equals the session user's id.
        mViewModel.isMySelf = userId == UserSession.getUserId()
        showTitleView(openOperate)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_dynamic_zan_list
    }

    private fun prepareEvents() {
        view_zan.clickHandler {
            showTitleView(false)
        }
        view_award.clickHandler {
            showTitleView(true)
        }
    }

    private fun prepareViewModel() {
        // Null values are skipped, so the nulls written in onDestroy leave the labels untouched.
        mViewModel.rewardNumber.observe(this) { num ->
            if (num == null) {
                return@observe
            }
            tv_zan.text = "赞 $num"
        }
        mViewModel.zanNumber.observe(this) { num ->
            if (num == null) {
                return@observe
            }
            tv_reward.text = "打赏 $num"
        }
        mViewModel.dismissStatus.observe(this) { dismiss ->
            if (dismiss == null) {
                return@observe
            }
            // A child can close the sheet by posting true through the shared view model; false is
            // ignored.
            if (dismiss) {
                dismiss()
            }
        }
    }

    private fun showFragment(index: Int) {
        // Tapping the tab that is already shown does nothing. An index other than 0 or 1 gives no
        // fragment, and the method returns before currentIndex changes.
        if (currentIndex == index) return
        val currentFragment = getCurrentFragment(currentIndex)
        val showFragment = getFragmentByIndex(index) ?: return
        currentIndex = index
        // The old child is hidden rather than removed, so it keeps its state when the user
        // switches back. A child is added to R.id.frame only the first time it is shown.
        val transaction = childFragmentManager.beginTransaction()
        if (currentFragment != null) transaction.hide(currentFragment)
        if (!showFragment.isAdded) transaction.add(
            R.id.frame,
            showFragment,
            showFragment.javaClass.simpleName
        )
        transaction.show(showFragment).commitAllowingStateLoss()
        // Runs the commit at once, so isAdded is already up to date on the next switch.
        childFragmentManager.executePendingTransactions()
    }

    private fun getFragmentByIndex(index: Int): BaseFragment? {
        var fragment: DynamicZanFragment? = null
        when (index) {
            // Each child is created on first use and then cached for reuse.
            0 -> fragment = zanFragment ?: DynamicZanFragment.newInstance("zan")
            .also { zanFragment = it }
            1 -> fragment = rewardFragment ?: DynamicZanFragment.newInstance("reward")
            .also { rewardFragment = it }
        }
        return fragment
    }

    private fun getCurrentFragment(index: Int): BaseFragment? {
        if (index == -1) return null
        // Any index other than -1 or 0 maps to rewardFragment.
        return if (index == 0) return zanFragment else rewardFragment
    }

    private fun showTitleView(isAward: Boolean) {
        if (isAward) {
            // The visible divider marks the active tab, so a tap on it returns here and no
            // transaction runs.
            if (divider_reward.isVisible) return
            divider_reward.setVisible()
            divider_zan.setGone()
            showTextView(tv_reward, true);showTextView(tv_zan, false)
        } else {
            if (divider_zan.isVisible) return
            divider_reward.setGone()
            divider_zan.setVisible()
            showTextView(tv_reward, false);showTextView(tv_zan, true)
        }
        showFragment(if (isAward) 1 else 0)
    }

    /**
     * The active header uses black_333 at 20sp; the inactive header uses black_666 at 16sp.
     */
    private fun showTextView(tv: TextView, isBold: Boolean) {
        if (isBold) {
            tv.setTextColor(ChatUtils.getColorRes(R.color.black_333))
            tv.textSize = 20f
        } else {
            tv.setTextColor(ChatUtils.getColorRes(R.color.black_666))
            tv.textSize = 16f
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model outlives this sheet because it is scoped to the activity. Without this
        // reset, the next sheet would get stale counts, the previous postId, and an old dismiss
        // flag that would close it as soon as it is observed.
        mViewModel.rewardNumber.value = null
        mViewModel.zanNumber.value = null
        mViewModel.dismissStatus.value = null
        mViewModel.postId = 0L
    }
}
