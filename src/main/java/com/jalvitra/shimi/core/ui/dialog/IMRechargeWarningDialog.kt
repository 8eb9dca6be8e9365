/*
 * Shows a centered warning dialog for a ChatRiskInfo passed in through the fragment arguments:
 * newInstance packs the bean under IntentParamKey.BEAN, and initViews reads it back to load
 * info.detailPic and wire three buttons. The detail button opens info.detailUrl in WebActivity and
 * then dismisses; the close icon and the acknowledge button only dismiss.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.ChatRiskInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.core.R

class IMRechargeWarningDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(info: ChatRiskInfo): IMRechargeWarningDialog {
            val args = Bundle()
            args.putParcelable(IntentParamKey.BEAN.name, info)
            val fragment = IMRechargeWarningDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.dialog_im_recharge_warning

    override fun onStart() {
        super.onStart()
    }

    override fun configDialog() {
        setDialogSize(gravity = Gravity.CENTER, width = 320)
    }

    override fun initViews() {
        // If the arguments hold no bean, initViews stops here, so the image stays unloaded and
        // none of the three buttons get click handlers.
        val info =
            arguments?.getParcelable<ChatRiskInfo>(IntentParamKey.BEAN.name) ?: return

        requireView().findViewById<ImageView>(R.id.iv_close_warning).clickHandler {
            dismiss()
        }

        // 320 matches the width passed to setDialogSize in configDialog, and the image is loaded
        // at 320 by 320.
        val width = 320f
        // 根据 info.detailPic 加载对应弹窗图片
        val ivWaring: SimpleDraweeView = requireView().findViewById(R.id.iv_waring)
        ivWaring.loadScaledImage(info.detailPic, width, width)

        // 去处理按钮点击 -> 打开 info.detailUrl
        val btnToDetail: TextView = requireView().findViewById(R.id.tv_to_detail)
        btnToDetail?.clickHandler {
            WebActivity.start(requireActivity(), info.detailUrl)
            dismiss()
        }

        val btnIKnown: TextView = requireView().findViewById(R.id.tv_i_known)
        btnIKnown?.clickHandler {
            dismiss()
        }
    }
}
