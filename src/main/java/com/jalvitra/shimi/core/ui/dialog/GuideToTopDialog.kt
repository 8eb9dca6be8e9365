/*
 * Shows a pop-up built from a GuideTopBean that newInstance puts in the fragment arguments. It
 * displays the sender's head picture, nickname and message, and its button opens a chat with that
 * user through the shared message view model, then closes the dialog. If the arguments hold no
 * bean, initViews returns before rendering or wiring the button.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.GuideTopBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setViewAlpha
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.core.R

class GuideToTopDialog : BaseDialogFragment() {
    override fun configDialog() {
        setDialogSize(17,30)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_guide_top
    }


    override fun initViews(){
        requireView().findViewById<TextView>(R.id.titleText).setViewAlpha( )
        requireView().findViewById<TextView>(R.id.okText).setViewAlpha( )



        val award = arguments?.getParcelable<GuideTopBean>(IntentParamKey.BEAN.name)
        if (award == null) return
        renderData(award)

        requireView().findViewById<TextView>(R.id.okText).clickHandler{
            // Prefers imUserId and falls back to the numeric userId as text; for example, imUserId
            // "" with userId 42 gives "42".
            val contact = if (award.imUserId.isNotEmpty()) award.imUserId else award.userId.toString()
            messageViewModel.openChat(contact, true)
            dismiss()
        }

    }

    private fun renderData(award: GuideTopBean) {
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_head).loadScaledImage(  award.headPic, 55f,55f)
        requireView().findViewById<TextView>(R.id.nick_name).text = award.nickname
        requireView().findViewById<TextView>(R.id.msgText).text = award.content


    }


    /**
     * Fetched from ViewModelManager when the dialog object is constructed, before initViews wires
     * the button that uses it.
     */
    private val messageViewModel = ViewModelManager.getMessageViewModel()

    override fun order(): Int {
        return 6
    }
    companion object {
        fun newInstance(award: GuideTopBean): GuideToTopDialog {
            val args = Bundle().apply {
                putParcelable(IntentParamKey.BEAN.name, award)
            }
            
            val dialog = GuideToTopDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
