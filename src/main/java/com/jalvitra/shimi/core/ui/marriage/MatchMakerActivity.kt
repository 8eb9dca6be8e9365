/*
 * Shows a matchmaker's head picture and offers two actions: opening a fate-calculation screen, or
 * starting a private chat with the matchmaker, which is open only to VIP users. The view model's
 * liveData drives the picture and also holds the latest info that the chat button reads. queryInfo
 * runs at start-up and again on every OpenVipEventBean message, so becoming VIP refreshes that
 * info before the next tap.
 */
package com.jalvitra.shimi.core.ui.marriage

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.OpenVipEventBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.activity_matchmaker.*
import org.jetbrains.anko.textColorResource

class MatchMakerActivity : BaseVMActivity<MatchMakerViewModel>() {

  /**
   * Built through the router only on first access and reused after that; if navigation does not
   * return a BaseDialogFragment, the value stays null and non-VIP taps show nothing.
   */
  private val fragmentLazy: Lazy<BaseDialogFragment?> =
      lazy {
        ARouter.getInstance()
            .build("/core/activity/VipCenterDialogFragment")
            .withString(IntentParamKey.TARGET_INDEX.name, "VipVisitor")
            .withString(IntentParamKey.TYPE.name, "MyVisitor")
            .navigation() as?
            BaseDialogFragment
      }

  private val fragment: BaseDialogFragment? by fragmentLazy

  override fun setHeader() {
    StatusBarUtils.setTransparent(this)
    (header_page_view.layoutParams as ConstraintLayout.LayoutParams).topMargin =
        StatusBarUtils.getStatusBarHeight(this)
    header_page_view.imageViewBack.clickHandler {
      onBackPressed()
    }
    header_page_view.imageViewBack.setImageResource(R.mipmap.icon_back_white_01)
    header_page_view.textTitle.setText("千里姻缘一线牵")
    header_page_view.textTitle.textColorResource = R.color.white
    header_page_view.setBackground(null)
  }

  override fun initViews(
    rootView: View,
    savedInstanceState: Bundle?,
  ) {
    MessageProcessor.register(
        this,
        object : MessageProcessor.EventMessageListener {
          override fun onEvent(data: OpenVipEventBean) {
            mViewModel.queryInfo()
          }
        },
    )

    // Failed results are ignored, so the previously loaded picture stays in place.
    mViewModel.liveData.observe(
        this,
    ) {
      if (it.isSuccess) {
        val data = it.requireT()
        sdv_head.loadScaledImage(data.matchmakerHeadPic)
      }
    }

    mViewModel.queryInfo()
    btn_matchmaker.clickHandler {
      ARouter.getInstance().build("/core/activity/FateCalculateActivity").navigation(this)
    }

    btn_private_chat.clickHandler {
      // Does nothing unless the latest result is a successful one.
      mViewModel.liveData.value?.takeIf { it.isSuccess }?.requireT()?.let {
        // Non-VIP users get the VIP dialog; VIP users go straight to the private conversation with
        // the matchmaker's id and picture.
        if (!it.vip) {
          fragment?.let { dialog ->
            dialog.showDialog(this, "VipCenterDialogFragment")
          }
        } else {
          val bundle =
              Bundle().apply {
                putLong("TargetUserId", it.matchmakerUserId)
                putString("HeaderPic", it.matchmakerHeadPic)
                putString("source_type", "Matchmaker")
              }
          ARouter.getInstance()
              .build("/message/activity/PrivateConversationActivity")
              .with(bundle)
              .navigation(this)
        }
      }
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_matchmaker

  /**
   * Load states are deliberately not shown on this screen.
   */
  override fun showLoadState(state: NetState) {
  }
}
