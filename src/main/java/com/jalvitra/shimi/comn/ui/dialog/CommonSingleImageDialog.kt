/*
 * Shows one tappable image, centered, from a CommonImgPopMsgBean. newInstance puts the bean into
 * the fragment arguments under IntentParamKey.BEAN.name. initViews reads it back from there and
 * hands it to renderData, which loads the picture and makes a tap trigger a navigation jump
 * followed by dismissal.
 */
package com.jalvitra.shimi.comn.ui.dialog

import android.os.Bundle
import android.view.Gravity
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.CommonImgPopMsgBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setDialogPosition
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2

class CommonSingleImageDialog : BaseDialogFragment() {

    companion object {
        /**
         * The bean goes into the arguments rather than a field because Android restores arguments
         * when it re-creates a fragment.
         */
        fun newInstance(award: CommonImgPopMsgBean): CommonSingleImageDialog {
            val fragment = CommonSingleImageDialog()
            val args = Bundle()
            args.putParcelable(IntentParamKey.BEAN.name, award)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun configDialog() {
        setDialogPosition(Gravity.CENTER, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_single_image
    }

    override fun initViews() {
        // With no bean in the arguments, the dialog stays empty: no image is loaded and no click
        // is wired.
        val bean: CommonImgPopMsgBean = getArguments()?.getParcelable(IntentParamKey.BEAN.name)
            ?: return
        renderData(bean)
    }

    private fun renderData(bean: CommonImgPopMsgBean) {
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_single_img).clickHandler {
            // The jump runs before dismiss and uses the bean captured when the views were built.
            NavigationHelper.handleTouchJump(bean.touchType, bean.touchValue)
            dismiss()
        }
        // The image is requested at the full screen width.
        ImageLoader2.loadImageWithWidth(
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_single_img),
            bean.pic,
            ScreenUtils2.getScreenWidth()
        )
    }

    override fun order(): Int {
        return 9999
    }
}
