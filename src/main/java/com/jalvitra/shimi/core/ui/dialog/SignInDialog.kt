/*
 * Shows the daily sign-in dialog: a centered Flexbox grid of day rewards, a styled streak line, a
 * main button and a reminder toggle. observeData registers every observer and then starts the
 * first load. Each info result goes through renderData, which sets the button label and
 * background, the streak text and the adapter list. A button tap either signs in or opens the
 * pending task. The signInPending flag, set by the click and cleared by the sign-in result, keeps
 * the button disabled while a sign-in is under way, even if a notice update arrives. An award
 * result opens CommonAwardDialog and then dismisses this dialog.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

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
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.NotificationUtils
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.TodaySignInModel

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import com.jalvitra.shimi.comn.utils.ScreenUtils2

class SignInDialog : BaseVMDialogFragment<TodaySignInModel>() {
    companion object Factory {
        fun create() = SignInDialog()
    }

    //条目宽度
    private val itemWidth = ((ScreenUtils2.getScreenWidth() - dp2px(86)) / 4).toInt()
    /**
     * True from a sign-in tap until signResultData emits. The noticeCheckData observer reads it,
     * so a reminder toggle during sign-in does not re-enable the button early.
     */
    private var signInPending = false
    /**
     * Built on first access in initViews. renderData later feeds this same instance through
     * setList.
     */
    private val mAdapterLazy by lazy {
        object :
            BaseQuickAdapter<SignDetailItem, BaseViewHolder>(R.layout.item_sign_in) {

            /**
             * Gives each cell a fixed width of a quarter of the screen width less 86dp. For
             * example, a 1080px screen at density 3 (86dp is 258px) gives (1080 - 258) / 4 =
             * 205px.
             */
            override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val holder = super.onCreateDefViewHolder(parent, viewType)
                holder.getViewOrNull<LinearLayout>(R.id.ll_parent)?.layoutParams?.width=itemWidth
                return holder
            }
            /**
             * Holders are recycled, so both branches set the background, top label, name colour
             * and icon alpha. Without that, a reused signed cell would keep its faded look.
             */
            override fun convert(holder: BaseViewHolder, item: SignDetailItem) {
                if (item.hasSigned) {
                    //已签
                    holder.getView<ConstraintLayout>(R.id.item_container)
                        .setBackgroundResource(R.drawable.bg_sign_select_item2)
                    holder.setText(R.id.tv_top, "已签").setTextColor(
                        R.id.tv_gift_name, ContextCompat.getColor(context, R.color.black_999)
                    )
                    holder.getView<SimpleDraweeView>(R.id.sdv_gift).setAlpha(0.5f)
                } else {
                    holder.getView<ConstraintLayout>(R.id.item_container)
                        .setBackgroundResource(R.drawable.bg_sign_select_item)
                    holder.setText(R.id.tv_top, item.dayIndex.toString() + "天").setTextColor(
                        R.id.tv_gift_name, ContextCompat.getColor(context,
                            R.color.black_333)
                    )
                    holder.getView<SimpleDraweeView>(R.id.sdv_gift).setAlpha(1f)
                }
                // Shows the award name, then "*", then the count, for example a count of 10 gives
                // "name*10". It then loads the picture into the same SimpleDraweeView.
                holder.setText(R.id.tv_gift_name, item.awardName + "*" + item.count)
                        .getView<SimpleDraweeView>(R.id.sdv_gift).loadImage(item.pic)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog. It closes only through ivClose, a
        // task jump, or the award dialog path.
        isCancelable = false
        observeData()
    }

    fun observeData() {
        // Only successful results are rendered. A failed load leaves the views as they were.
        mViewModel.signInInfoData().observe(this) {
            if (it.isSuccess) {
                val signInInfo = it.requireT()
                renderData(signInInfo)
            }
        }
        // okText 可以点击
        mViewModel.signResultData().observe(this) {
            // Any sign-in result, success or not, ends the pending state and re-enables the
            // button.
            signInPending = false
            requireView().findViewById<TextView>(R.id.okText).isEnabled = true
        }
        // 提醒开关 check 状态刷新
        mViewModel.noticeCheckData().observe(this) {
            if (it.isSuccess) {
                val isCheck = it.requireT()
                if (isCheck) {
                    requireView().findViewById<ImageView>(R.id.iv_sign_notice_check)
                        .setImageResource(R.mipmap.icon_check_yes_02)
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_sign_notice_check)
                        .setImageResource(R.mipmap.icon_check_no_01)
                }
            }
            // The button is enabled after every notice update, unless a sign-in is still pending.
            requireView().findViewById<TextView>(R.id.okText).isEnabled = !signInPending
        }
        // common award dialog 展示
        mViewModel.awardItemData().observe(this) {
            if (it != null) {
                // The award dialog reuses the task label and jump target from the loaded info. If
                // no info is loaded yet, the award is dropped and this dialog stays open.
                val info = mViewModel.signInInfoData().value?.t ?: return@observe
                val awardDetail = AwardDetail(
                    it.pic,
                    it.awardName,
                    it.count,
                    taskInfo = info.taskInfo,
                    touchType = info.touchType,
                    touchValue = info.touchValue,
                    noText = "下次再说"
                )
                val dialog = CommonAwardDialog.newInstance(awardDetail)
                dialog.showDialog(requireActivity(), "CommonAwardDialog")
                // 关闭当前弹窗
                this.dismiss()
            }
        }
        // Runs after all observers are attached, so the first info result reaches renderData.
        mViewModel.loadSignInInfo(QueryType.INIT)
    }

    private fun renderData(signInInfo: SignInInfo) {
        // Chooses among three button states: not signed ("claim reward"), signed with a task (task
        // label), and signed with no task (grey "come back tomorrow").
        if (signInInfo.nowDaySigned) {
            if (signInInfo.taskInfo.isNotEmpty()) {
                // 展示任务
                requireView().findViewById<TextView>(R.id.okText).text =
                    signInInfo.taskInfo
                requireView().findViewById<TextView>(R.id.okText)
                    .backgroundResource = R.drawable.bg_alert_button_right
            } else {
                requireView().findViewById<TextView>(R.id.okText).text =
                    "明天再来吧"
                requireView().findViewById<TextView>(R.id.okText)
                    .backgroundResource = R.drawable.bg_button_999
            }
        } else {
            // 展示领取奖励
            requireView().findViewById<TextView>(R.id.okText).text =
                "领取奖励"
            requireView().findViewById<TextView>(R.id.okText)
                .backgroundResource = R.drawable.bg_alert_button_right
        }
        //已连续签到XX天
        val dayIndex =
            if (signInInfo.nowDaySigned) signInInfo.nowDayIndex else signInInfo.nowDayIndex - 1
        val contentSb =
            "已连续签到 " + dayIndex + " 天"
        val styleTextSpannable =
            SpannableStringBuilder(contentSb)
        //设置天数的颜色、大小和粗体
        var start = contentSb.indexOf(dayIndex.toString())
        var end = start + dayIndex.toString().length
        val colorSpan = ForegroundColorSpan(
            ChatUtils.parseColorSafe("#FF9900")
        )
        // Colour, size and bold are all applied over the same start–end range, so only the number
        // is styled.
        styleTextSpannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val sizeSpan = AbsoluteSizeSpan(dp2px(19))
        styleTextSpannable.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val styleSpan = StyleSpan(Typeface.BOLD)
        styleTextSpannable.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_tips).text = styleTextSpannable

        // setList replaces the whole list, so each reload redraws every day cell from the new
        // data.
        mAdapterLazy.setList(signInInfo.signDetailList)
    }

    override fun configDialog() {
        setDialogSize(17, 38)
    }


    override fun getLayoutId() = R.layout.dialog_sign_in

    override fun initViews() {
        requireView().findViewById<StatePageView>(R.id.state_pager_view)
            .backgroundColorResource = R.color.white
        val lm = FlexboxLayoutManager(requireContext())
        lm.justifyContent = JustifyContent.CENTER
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = lm
        // The adapter is attached here, before any data arrives. The grid stays empty until
        // renderData supplies the list.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapterLazy
        // 领取/去完成奖励
        requireView().findViewById<TextView>(R.id.okText).clickHandler {
            // Taps are ignored until the sign-in info has loaded.
            val info = mViewModel.signInInfoData().value?.t ?: return@clickHandler
            // A signed day with an empty taskInfo does nothing, which matches the grey button set
            // in renderData.
            if (info.nowDaySigned) {
                // 去完成任务
                if (info.taskInfo.isNotEmpty()) {
                    NavigationHelper.handleTouchJump(
                        info.touchType,
                        info.touchValue
                    )
                    this.dismiss()
                }
            } else {
                // 领取奖励
                signInPending = true
                mViewModel.signIn()
                // Disabling at once stops a second tap from calling signIn again. The
                // signResultData observer turns the button back on.
                requireView().findViewById<TextView>(R.id.okText).isEnabled = false
            }
        }
        // 推送通知
        requireView().findViewById<LinearLayout>(R.id.ll_sign_notice_check)
            .clickHandler {
                // With notifications on, the view model toggles the reminder and the new state
                // returns through noticeCheckData. With them off, the user is asked to open the
                // notification settings instead.
                if (NotificationUtils.isNotificationEnabled(requireContext())) {
                    mViewModel.switchSignNotice()
                } else {
                    MessageAlertDialog(
                        requireActivity()
                    )
                        .showOkCancel("${requireActivity().getString(R.string.app_name)}需要获得该权限，才能为你提供提醒服务。",
                            MessageAlertDialog.ActionCallbacks(onRight = {
                                try {
                                    val intent =
                                        NotificationUtils.getNotificationSettingsIntent(
                                            requireActivity()
                                        )
                                    // Exceptions from building or starting the settings intent are
                                    // caught and printed, so a missing settings screen does not
                                    // crash the dialog.
                                    requireActivity().startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }), "开启推送通知", "去开启", "取消"
                        )
                }
            }
        //关闭
        requireView().findViewById<ImageView>(R.id.ivClose).clickHandler {
            dismiss()
        }
    }


    override fun order(): Int = 9999
    /**
     * SUCCESS shows the content. Both error kinds show a retry that repeats the INIT load. Any
     * other state leaves the page unchanged.
     */
    override fun showLoadState(netState: NetState) {
        when (netState.state) {
            NetStateType.SUCCESS -> {
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .showContent()
            }

            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .showError(
                        showRetry = true,
                        onRetry = {
                            // 点击重新加载
                            mViewModel.loadSignInInfo(QueryType.INIT)
                        }
                    )
            }

            else -> {
            }
        }
    }
}
