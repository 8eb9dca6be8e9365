/*
 * Shows one award in a dialog, built from an AwardDetail passed as a parcelable argument.
 * newInstance stores the bean in the fragment arguments under IntentParamKey.BEAN, and initViews
 * reads it back, fills the views through renderData and then wires the three controls. The confirm
 * button calls NavigationHelper.handleTouchJump only when touchType is non-empty and then
 * dismisses. The other button and the close icon only dismiss.
 */
package com.jalvitra.shimi.comn.ui.dialog

import android.os.Bundle
import android.view.Gravity
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.AwardDetail
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setTextSpacing
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.setDialogPosition
import com.jalvitra.shimi.comn.helper.NavigationHelper
import kotlinx.android.synthetic.main.dialog_common_award.*

class CommonAwardDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(award:AwardDetail): CommonAwardDialog {
            val dialog = CommonAwardDialog()
            val args = Bundle()
            args.putParcelable(IntentParamKey.BEAN.name, award)
            dialog.arguments = args
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_award
    }

    override fun initViews() {
        titleText.setTextSpacing()

        val bundle = arguments
        // If the arguments lack the bean, initViews returns here: nothing is rendered and no click
        // handlers are attached, so the layout's own defaults stay on screen.
        val bean = bundle?.getParcelable<AwardDetail>(IntentParamKey.BEAN.name) ?: return

        renderData(bean)
        okText.clickHandler {
            if(bean.touchType.isNotEmpty()){
                NavigationHelper.handleTouchJump(bean.touchType,bean.touchValue)
            }
            dismiss()
        }
        noText.clickHandler {
            dismiss()
        }
        ivClose.clickHandler {
            dismiss()
        }
    }
    override fun configDialog() {
        setDialogPosition(Gravity.CENTER,30)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun renderData(item:AwardDetail){
        // A remote picture takes precedence over the resource id. If awardPic is empty and
        // awardPicRes is 0, neither branch loads anything into sdv_gift.
        if(item.awardPic.isNotEmpty()){
            sdv_gift.loadScaledImage(item.awardPic,90f,90f)
        }else if(item.awardPicRes!=0){
            sdv_gift.loadResImage(item.awardPicRes)
        }

        // Name and count are joined with a literal "x", so awardName "Coin" with awardCount 5
        // shows "Coinx5".
        tv_gift_name.text = "${item.awardName}x${item.awardCount}"
        // Title, and touchName below, replace the layout text only when non-empty.
        if(item.title.isNotEmpty()){
            titleText.text = item.title
        }
        // noText and tips never show together. A non-empty noText shows that button and hides the
        // tip. Otherwise a non-empty tips shows the tip instead. With both empty, both views are
        // hidden.
        if(item.noText.isNotEmpty()){
            noText.setVisible()
            tv_tips.setGone()
            noText.text  = item.noText
        }else{
            if(item.tips.isNotEmpty()){
                noText.setGone()
                tv_tips.setVisible()
                tv_tips.text  = item.tips
            }else{
                noText.setGone()
                tv_tips.setGone()
            }
        }

        if(item.touchName.isNotEmpty()){
            okText.text = item.touchName
        }
    }

    override fun order(): Int {
        return 9999;
    }
}
