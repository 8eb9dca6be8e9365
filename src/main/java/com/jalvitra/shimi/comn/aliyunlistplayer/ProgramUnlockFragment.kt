/*
 * Shows a centered, full-width dialog for a Playlet passed in the "params" argument, with its
 * name, cover and episode number, plus buttons that open web pages. newInstance stores the
 * Playlet, and renderView copies it into mParams, which the click handlers read afterwards.
 * onStart makes the dialog non-cancelable and consumes back-key events, so the back image, which
 * notifies the listener and then dismisses, is how this code closes it.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.aliyunlistplayer.listener.AwardDialogClickListener
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.constant.AgreementUrls
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ImageLoader2
import kotlinx.android.synthetic.main.fragment_unlock_program.*

class ProgramUnlockFragment : BaseDialogFragment() {
    // Set by the caller; this class only calls onBackClick on it, and a null listener is skipped.
    var listener: AwardDialogClickListener? = null

    companion object {
        fun newInstance(params: Playlet) = ProgramUnlockFragment().apply {
            arguments = Bundle().apply {
                putParcelable(
                    "params", params
                )
            }
        }
    }

    var mParams = Playlet()
    private fun renderView() {
        // A missing argument falls back to a default Playlet, so the reads below still work.
        mParams = arguments?.getParcelable("params") ?: Playlet()
        // The event value joins the video id and the clicked episode with '#', e.g. "v1#3".
        trackEvent("MiniProgramPage", "${mParams.videoId}#${mParams.clickEpisode}")
        tv_name.text = mParams.videoName
        // Uses dynamicCover when it is non-empty, otherwise cover.
        ImageLoader2.loadScaled(
            iv_header,
            mParams.dynamicCover.ifEmpty { mParams.cover },
            width = 130f,
            height = 166f
        )
        // An episode of 5 gives "第5集".
        tv_num.text = "第${mParams.clickEpisode}集"
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun configDialog() {
        setDialogSize(gravity = Gravity.CENTER, width = ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getLayoutId() = R.layout.fragment_unlock_program

    @SuppressLint("RtlHardcoded")
    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // 拦截返回键，防止弹窗被关闭
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun initViews() {
        // Must run before any click, since the handlers read mParams.
        renderView()
        tv_jump.clickHandler {
            trackEvent("MiniProgramJumpClick", "${mParams.videoId}#${mParams.clickEpisode}")
            WebActivity.start(requireActivity(), mParams.miniProgramUrl)
        }
        iv_back.clickHandler {
            // The listener is told before the dialog is dismissed.
            listener?.onBackClick()
            dismiss()
        }
        user_privacy.clickHandler {
            WebActivity.start(
                requireActivity(),
                AgreementUrls.privacyAgreementUrl
            )
        }
        user_protocol.clickHandler {
            WebActivity.start(
                requireActivity(),
                AgreementUrls.userAgreementUrl
            )
        }
        user_vip.clickHandler {}

    }
}
