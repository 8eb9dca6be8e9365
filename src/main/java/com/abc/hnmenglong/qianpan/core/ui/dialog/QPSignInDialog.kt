/*
 * Shows a daily sign-in dialog whose state comes from TodaySignInModel: it loads the sign-in info,
 * lists the per-day rewards in a centred flex grid, and drives one action button. onViewCreated
 * registers the LiveData observers and then asks for the first load, so each later result rebinds
 * the views. Tapping the button on an unsigned day calls signIn and keeps the button disabled
 * until signResultData reports back. The shared signInPending flag stops the notice-state observer
 * from turning the button back on while that request is still out. A non-null award from
 * awardItemData opens CommonAwardDialog and closes this dialog.
 */
package com.abc.hnmenglong.qianpan.core.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.AwardDetail
import com.jalvitra.shimi.comn.bean.beans.SignDetailItem
import com.jalvitra.shimi.comn.bean.beans.SignInInfo
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.ui.dialog.CommonAwardDialog
import com.jalvitra.shimi.comn.utils.NotificationUtils
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration3
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.TodaySignInModel
import kotlinx.android.synthetic.main.dialog_sign_in_qp.*
import org.jetbrains.anko.backgroundResource
import com.jalvitra.shimi.comn.utils.ChatUtils

class QPSignInDialog : BaseVMDialogFragment<TodaySignInModel>() {

                companion object {
                    fun create() = QPSignInDialog()
                }

                override fun getLayoutId(): Int = R.layout.dialog_sign_in_qp


    override fun order(): Int = 9999


                /**
                 * Width given only to the item at adapter position 6, the seventh in the list;
                 * items at other positions keep the width from their layout.
                 */
                private var itemWidth = dp2px(93)
                /**
                 * Set to true in the button's click handler when a sign-in request is sent, and
                 * set back to false when signResultData emits. The notice observer reads it.
                 */
                private var signInPending = false

                @SuppressLint("SetTextI18n")
                private fun bindSignInInfo(info: SignInInfo) {
        if (info.nowDaySigned) {
            if (info.taskInfo.isNotEmpty()) {
                okText.text = info.taskInfo
                okText.backgroundResource = R.drawable.bg_btn_gradient
            } else {
                okText.text = "明天再来吧"
                okText.backgroundResource = R.drawable.bg_button_999
            }
        } else {
            okText.text = "领取奖励"
            okText.backgroundResource = R.drawable.bg_btn_gradient
        }
        // Counts the days signed so far: with nowDayIndex 3, an unsigned day shows 2 and a signed
        // day shows 3.
        val day = if (info.nowDaySigned) info.nowDayIndex else info.nowDayIndex - 1
        tv_tips.text = day.toString()
        mAdapter.setList(info.signDetailList)
    }



                /**
                 * LOADING, SUCCESS and both error types switch the state page. Any other state
                 * leaves the page as it is. Retry runs the same INIT load again.
                 */
                override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.LOADING -> state_pager_view.showLoading()
            NetStateType.SUCCESS -> state_pager_view.showContent()
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> state_pager_view.showError(
                showRetry = true,
                onRetry = { retryLoad(it) }
            )
            else -> Unit
        }
    }

                /**
                 * Called from onViewCreated. The observers are registered before loadSignInInfo
                 * runs, and they are tied to this fragment's lifecycle.
                 */
                fun initViewModel() {
        mViewModel.signInInfoData().observe(this) { data ->
            if (data.isSuccess) bindSignInInfo(data.requireT())
        }
        // Runs on every result, whether it succeeded or failed, so a failed sign-in also unlocks
        // the button again.
        mViewModel.signResultData().observe(this) {
            signInPending = false
            okText.setEnabled(true)
        }
        mViewModel.noticeCheckData().observe(this) { data ->
            if (data.isSuccess) {
                if (data.requireT()) {
                    iv_sign_notice_check.setImageResource(R.mipmap.icon_sign_in_on)
                }else{
                    iv_sign_notice_check.setImageResource(R.mipmap.icon_sign_in_off)
                }
            }
            // Re-enabled whether or not the notice query succeeded, unless a sign-in is still
            // pending.
            okText.setEnabled(!signInPending)
        }

        // Needs a loaded SignInInfo for its task and jump fields. If none has been loaded yet, the
        // award is dropped without being shown. The award dialog is attached to the activity, so
        // it stays up after this dialog is dismissed.
        mViewModel.awardItemData().observe(this) {
            // 处理并展示奖励窗口
            if (it != null) {
                val signInInfo = mViewModel.signInInfoData().value?.t ?: return@observe

                val awardDetail = AwardDetail(
                    awardPic = it.pic,
                    awardName = it.awardName,
                    awardCount = it.count,
                    taskInfo = "${signInInfo.taskInfo}",
                    touchType = signInInfo.touchType,
                    touchValue = signInInfo.touchValue,
                    noText = "下次再说"
                )
                CommonAwardDialog.newInstance(awardDetail)
                    .showDialog(requireActivity(), "CommonAwardDialog")
                dismiss()
            }
        }
        mViewModel.loadSignInInfo(QueryType.INIT)
    }


    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 310)
    }


                override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                    super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog. Only ivClose, the task jump or
        // the award flow call dismiss.
        setCancelable(false)
        initViewModel()
    }

                /**
                 * Created lazily, on first use in initViews or bindSignInInfo. Each item shows
                 * either "signed" in grey or its day number in orange, along with its gift icon
                 * and count.
                 */
                private val mAdapter by lazy {
        object : BaseQuickAdapter<SignDetailItem, BaseViewHolder>(R.layout.item_sign_in_za) {
            override fun convert(holder: BaseViewHolder, item: SignDetailItem) = with(holder) {
                val layoutParams = holder.getViewOrNull<ConstraintLayout>(R.id.item_container)?.layoutParams
                if (holder.adapterPosition == 6 && layoutParams != null) layoutParams.width = itemWidth
                if (item.hasSigned) {
                    setText(R.id.tv_top, "已签到")
                        .setTextColor(R.id.tv_top, resources.getColor(R.color.color_ccc))
                        .setTextColor(R.id.tv_gift_num, resources.getColor(R.color.color_ccc))
                } else {
                    setText(R.id.tv_top, "第${item.dayIndex}天")
                        .setTextColor(R.id.tv_top, ChatUtils.parseColorSafe("#FF6A00"))
                        .setTextColor(R.id.tv_gift_num, ChatUtils.parseColorSafe("#FF6A00"))
                }
                getView<View>(R.id.iv_item_bg).isSelected = item.hasSigned
                // Shows the selection marker only on the current day while it is still unsigned.
                if (item.currentIndex && !item.hasSigned) {
                    setGone(R.id.view_select, false)
                } else
                    setGone(R.id.view_select, true)
                setText(R.id.tv_gift_num, "x${item.count}")
                getView<SimpleDraweeView>(R.id.sdv_gift).loadImage(item.pic)
                // Shows an already-claimed gift at half opacity.
                getView<SimpleDraweeView>(R.id.sdv_gift).alpha = if (item.hasSigned) .5f else 1f
            }
        }
    }

                override fun initViews() {
        mRecyclerView.layoutManager = FlexboxLayoutManager(requireContext()).apply {
            justifyContent = JustifyContent.CENTER
        }
        mRecyclerView.addItemDecoration(HorizontalItemDecoration3(dp2px(8)))
        mRecyclerView.adapter = mAdapter

        // Does nothing until sign-in info has loaded. On a signed day with an empty taskInfo, the
        // tap does nothing, which matches the grey label. On a signed day with a task, it jumps to
        // the task and closes the dialog.
        okText.clickHandler {
            val info = mViewModel.signInInfoData().value?.t ?: return@clickHandler
            if (info.nowDaySigned) {
                if (info.taskInfo.isNotEmpty()) {
                    NavigationHelper.handleTouchJump(info.touchType, info.touchValue)
                    dismiss()
                }
            } else {
                signInPending = true
                mViewModel.signIn()
                // Stays disabled until a sign-in result arrives. This keeps
                // repeated taps from sending more sign-in requests.
                okText.setEnabled(false)
            }
        }

        // Toggles the reminder only if system notifications are already enabled. Otherwise it
        // offers to open the notification settings, and any exception from starting that activity
        // is printed and the app carries on.
        ll_sign_notice_check.clickHandler {
            if (NotificationUtils.isNotificationEnabled(requireContext())) {
                mViewModel.switchSignNotice()
            } else {
                MessageAlertDialog(requireActivity()).showOkCancel(
                    "${requireActivity().getString(R.string.app_name)}需要获得该权限，才能为你提供提醒服务。",
                    MessageAlertDialog.ActionCallbacks(onRight = {
                        try {
                            requireActivity().startActivity(NotificationUtils.getNotificationSettingsIntent(requireActivity()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }),
                    "开启推送通知",
                    "去开启",
                    "取消"
                )
            }
        }

        ivClose.clickHandler {
            dismiss()
        }

    }

                /**
                 * Ignores the passed view and simply repeats the initial load.
                 */
                private fun retryLoad(view: View) {
        mViewModel.loadSignInInfo(QueryType.INIT)
    }
}
