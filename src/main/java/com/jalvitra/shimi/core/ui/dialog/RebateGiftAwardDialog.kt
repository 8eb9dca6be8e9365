/*
 * Shows a rebate award dialog built from a parcelled RebateGiftAwardBean and offers a one-tap
 * return gift. newInstance stores the bean in the arguments, and initViews reads it back,
 * highlights the award amount in the message, fills in the gift picture, name and price, and wires
 * both buttons. The send button takes the conversation's target user from
 * PrivateConversationViewModel, hands it to SendGiftViewModel, and sends one copy of the gift
 * before dismissing.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.RebateGiftAwardBean
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.viewmodel.SendGiftViewModel
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.PrivateConversationViewModel

class RebateGiftAwardDialog : BaseDialogFragment(){

    /**
     * Scoped to the host activity, so the target user set here and the send result are shared with
     * the activity's other screens.
     */
    private val mSendGiftViewModel: SendGiftViewModel by activityViewModels()

    private val mPrivateConversationViewModel: PrivateConversationViewModel by activityViewModels()

    companion object {
        // The bean travels in the arguments so initViews can read it back under the same
        // IntentParamKey.BEAN key.
        fun newInstance(info:RebateGiftAwardBean):RebateGiftAwardDialog{
            return  RebateGiftAwardDialog().apply {
                arguments=Bundle().apply {
                    putParcelable(IntentParamKey.BEAN.name,info)
                }
            }
        }
    }

    override fun configDialog() {
        // centered, with a margin of 40
        setDialogAttributes(17, horizontalMargin = 40)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_rebate_gift_award
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initViews() {
        // With no bean, initViews returns early, so no text is filled and neither button gets a
        // click handler.
        val bean=arguments?.getParcelable<RebateGiftAwardBean>(IntentParamKey.BEAN.name)?:return
        val awardStr="${bean.awardBeans}金币"
        val content="收到礼物【爱的抱抱】额外获得$awardStr。回赠礼物，回应ta的心意吧～"
        val spannable= SpannableStringBuilder(content)
        val colorSpan = ForegroundColorSpan(ChatUtils.parseColorSafe("#FF5500"))
        // Finds the award text inside the message so only that part is coloured; for awardBeans 20
        // the span covers the four characters of "20金币".
        val startIndex= content.indexOf(awardStr)
        spannable.setSpan(
            colorSpan,
            startIndex,
            awardStr.length+startIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.tv_resend_gift_award_content).text=spannable
        val giftSdv=requireView().findViewById<SimpleDraweeView>(R.id.sdv_resend_award_gift)
        giftSdv.loadScaledImage(bean.gift.pic,100f,100f)
        requireView().findViewById<TextView>(R.id.tv_resend_award_gift_name).text="${bean.gift.giftName}x1"
        requireView().findViewById<TextView>(R.id.tv_resend_award_gift_price).text="${bean.gift.beans}金币"

        requireView().findViewById<ImageView>(R.id.iv_rebate_award_close).clickHandler {
            closeDialog()
        }
       //选择回赠礼物
        requireView().findViewById<TextView>(R.id.tv_rebate_award_btn).clickHandler {
            // If the conversation has no target user yet, the click does nothing and the dialog
            // stays open.
            mSendGiftViewModel.targetUser.value = mPrivateConversationViewModel.getTargetUserInfo().value?: return@clickHandler
            val targetId=mPrivateConversationViewModel.getTargetUserId()
            // A target id of 0 is treated as having no target, so nothing is sent.
            if (targetId==0L)return@clickHandler
            val chatGift=bean.gift
            mSendGiftViewModel.sendChatGift(
                SendChatGiftForm(
                      targetId, chatGiftId=chatGift.chatGiftId,
                    count =  1,
                    fromBag = "False",
                    prodType= chatGift.prodType,
                       sourceType = "RebateGift",
                ),chatGift
            )
            // The dialog closes right after the send request is made and does not wait for its
            // result.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private  fun closeDialog(){
        dismiss()
    }
}
