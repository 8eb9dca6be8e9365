/*
 * Shows several awards in a horizontal list inside a dialog, built from an AwardDetailList passed
 * as a parcelable argument under IntentParamKey.LIST. initViews attaches a lazily built adapter to
 * rv_awards, then renderData hands it the award list and sets the title, buttons and tip. The
 * confirm button calls NavigationHelper.handleTouchJump only when touchType is non-empty and then
 * dismisses. The other button and the close icon only dismiss.
 */
package com.jalvitra.shimi.comn.ui.dialog

import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.AwardDetailList
import com.jalvitra.shimi.comn.bean.beans.CommonAwardItem
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setTextSpacing
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.setDialogPosition
import com.jalvitra.shimi.comn.helper.NavigationHelper
import kotlinx.android.synthetic.main.dialog_common_award_list.*

class CommonAwardListDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(award:AwardDetailList): CommonAwardListDialog {
            val dialog = CommonAwardListDialog()
            val args = Bundle()
            args.putParcelable(IntentParamKey.LIST.name, award)
            dialog.arguments = args
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_award_list
    }

    override fun initViews() {
        titleText.setTextSpacing()

        val bundle = arguments
        val bean = bundle?.getParcelable<AwardDetailList>(IntentParamKey.LIST.name)

        // The adapter and the layout manager are attached before the null check. So when the
        // argument is missing, the list is still set up but stays empty, and the buttons get no
        // click handlers.
        rv_awards.adapter = adapter
        rv_awards.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        if (bean == null) return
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
    // The adapter is created on first access in initViews and binds each CommonAwardItem to
    // item_common_award_sm. It uses the same image precedence and name format as the single-award
    // dialog.
    private val adapter: BaseQuickAdapter<CommonAwardItem, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<CommonAwardItem, BaseViewHolder>(
            R.layout.item_common_award_sm,
        ) {
            override fun convert(holder: BaseViewHolder, item: CommonAwardItem) {
                val giftView = holder.getView<SimpleDraweeView>(R.id.sdv_gift)
                // A remote picture wins over the resource id. When awardPic is empty and
                // awardPicRes is 0, no image is loaded for that row.
                if(item.awardPic.isNotEmpty()){
                    giftView.loadScaledImage(item.awardPic,90f,90f)
                }else if(item.awardPicRes!=0){
                    giftView.loadResImage(item.awardPicRes)
                }
                // For example, awardName "Gem" with awardCount 3 shows "Gemx3".
                holder.setText(R.id.tv_gift_name, "${item.awardName}x${item.awardCount}")
            }
        }
    }

    private fun renderData(item:AwardDetailList){
        // setList replaces any data the adapter held with awardList.
        adapter.setList(item.awardList)
        if(item.title.isNotEmpty()){
            titleText.text = item.title
        }
        // noText and tips never show together. A non-empty noText shows that button and hides the
        // tip. Otherwise a non-empty tips is shown. With both empty, both views are hidden.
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

        // The confirm label is replaced only when touchName is non-empty; otherwise the layout's
        // text stays.
        if(item.touchName.isNotEmpty()){
            okText.text = item.touchName
        }
    }

    override fun order(): Int {
        return 9999;
    }
}
