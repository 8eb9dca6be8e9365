/*
 * Shows the result card after a red packet rain and, when asked to, posts a snapshot of it into
 * the private conversation. The result bean travels in the fragment arguments, set by newInstance
 * and read back in initViews, which fills the views through renderData. A view model shared with
 * the hosting PrivateConversationActivity is used both to send the snapshot and to record that the
 * user confirmed. Closing the dialog by either button ends in onDismiss, which forwards to the
 * listener given through setOnDismissListener.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.RPRainResultInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setViewAlpha
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.image.BitmapUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity
import com.jalvitra.shimi.core.ui.message.viewmodel.PrivateConversationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.UUID
import com.jalvitra.shimi.comn.utils.ImageLoader2

class RPRainResultDialog : BaseDialogFragment(), DialogInterface.OnDismissListener {

    companion object {
        /**
         * The bean goes into the arguments bundle, not a field, so Android restores it when the
         * fragment is recreated.
         */
        fun newInstance(award: RPRainResultInfo): RPRainResultDialog {
            val instance = RPRainResultDialog()
            val args = Bundle()
            args.putParcelable(IntentParamKey.BEAN.name, award)
            instance.arguments = args
            return instance
        }
    }


    /**
     * Stays null unless the host is PrivateConversationActivity, so sending the snapshot and
     * marking confirmation then do nothing.
     */
    private var viewModel: PrivateConversationViewModel? = null
    private var callBack: DisMissCallBack? = null

    @SuppressLint("SetTextI18n")
    private fun renderData(award: RPRainResultInfo) {
        ImageLoader2.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.iv_title),
            award.endIcon, dp2px(100))

        requireView().findViewById<TextView>(R.id.tv_rp_count).text = "x${award.redPacketScore}"
        // A rank of zero or more adds a prefix to the ranking text, so ranking "3" shows as
        // "No.3". A negative rank shows the ranking text as it is.
        if (award.rank >= 0) {
            requireView().findViewById<TextView>(R.id.tv_rank).text = "No.${award.ranking}"
        } else {
            requireView().findViewById<TextView>(R.id.tv_rank).text = award.ranking
        }
        requireView().findViewById<TextView>(R.id.tv_rp_content).text = award.endDesc
        requireView().findViewById<TextView>(R.id.tv_title).text = "第一名奖励${award.awardBeans}金币"

        // The rank icon shows only when addRank is positive.
        if (award.addRank > 0) {
            requireView().findViewById<ImageView>(R.id.iv_rank).setVisible()
        } else {
            requireView().findViewById<ImageView>(R.id.iv_rank).setGone()
        }
        // Matches only the exact, case-sensitive string "True", so "true" does not trigger a
        // snapshot.
        if (award.showOff == "True") {
            // A random UUID gives each snapshot its own cache path, so repeated results do not
            // overwrite each other.
            val uuid = UUID.randomUUID()
            val path = "/fate/$uuid"
            // Capture the result card and send it as a picture message
            lifecycleScope.launchWhenResumed {
                delay(800)
                val bitmap = BitmapUtils.captureView(requireView().findViewById<ConstraintLayout>(R.id.ct_content))
                // The PNG is written on the IO dispatcher. A null file means the save failed, and
                // then no message is sent.
                val file = withContext(
                    Dispatchers.IO) {
                    FileCacheUtils.savePng(bitmap,
                        path,
                        requireContext())
                }

                withContext(Dispatchers.Main) {
                    if (file != null) {
                        viewModel?.sendMessage("Pic",
                            filePath = file.path, comeFrom = "RedPacketRainResult")
                    }
                }
            }
        }
    }

    override fun setCustomStyle() {
        super.setCustomStyle()
        setStyle(DialogFragment.STYLE_NO_FRAME,
            com.jalvitra.shimi.comn.R.style.BottomDialogTransparentNoBG)
    }

    override fun getLayoutId(): Int = R.layout.dialog_rp_rain_result

    /**
     * If the bean is missing, this returns before rendering and before either button gets a click
     * handler.
     */
    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_rank).setViewAlpha()
        if (activity is PrivateConversationActivity) {
            viewModel =
                ViewModelProvider(requireActivity())[PrivateConversationViewModel::class.java]
        }
        // Back presses and outside touches will not close the dialog, so only the two buttons
        // dismiss it.
        isCancelable = false
        requireView().findViewById<TextView>(R.id.okText).setViewAlpha()
        val award = arguments?.getParcelable<RPRainResultInfo>(IntentParamKey.BEAN.name) ?: return
        renderData(award)
        // Only this button sets the value from rpRainResultConfirmed() to true. The close button
        // dismisses without it.
        requireView().findViewById<TextView>(R.id.okText).clickHandler {
            viewModel?.rpRainResultConfirmed()?.value = true
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.ivClose).clickHandler {
            dismiss()
        }
    }

    /**
     * Runs for every dismissal path and notifies the registered listener, if any, after the base
     * handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callBack?.onDismiss()
    }

    interface DisMissCallBack {
        fun onDismiss()
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 0, -1)
    }

    /**
     * Keeps a single listener, so each call replaces the previous one.
     */
    fun setOnDismissListener(callBack: DisMissCallBack) {
        this.callBack = callBack
    }
}
