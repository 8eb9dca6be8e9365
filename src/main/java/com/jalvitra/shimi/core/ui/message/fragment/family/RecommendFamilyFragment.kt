/*
 * Shows one recommended family in a centered dialog (cover, name and level icon) and lets the user
 * open that family's group conversation or close it. newInstance stores the FamilyInfo in the
 * arguments, initViews reads it back, sets the listeners and then fills the views.
 */
package com.jalvitra.shimi.core.ui.message.fragment.family

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.FamilyInfo
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.helper.IntimateLevelHelper
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.activity.GroupConversationActivity

class RecommendFamilyFragment : BaseDialogFragment() {

    companion object {
        /**
         * Keeping the family in the arguments lets it survive fragment recreation, and the key
         * must match the one read in initViews.
         */
        fun newInstance(familyInfo: FamilyInfo): RecommendFamilyFragment {
            val fragment = RecommendFamilyFragment()
            val bundle = Bundle()
            bundle.putParcelable("FamilyInfo", familyInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var familyInfo: FamilyInfo? = null


    override fun initViews() {
        // This is null when there are no arguments or the key is absent, and then the views keep
        // their layout defaults.
        familyInfo = arguments?.getParcelable("FamilyInfo")
        // Listeners are set before the null check, so close and cancel still work without family
        // data.
        initListener()
        familyInfo?.run {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_pic).loadScaledImage(coverPic, 80f, 80f)
            requireView().findViewById<TextView>(R.id.tv_family_name).text = familyName
            requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(IntimateLevelHelper.getFamilyLevelIcon(familyLevel))
        }
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).clickHandler { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_cancel).clickHandler { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_see).clickHandler {
            // Without family data, this opens the conversation with id 0 and an empty name.
            GroupConversationActivity.start(requireActivity(), familyInfo?.familyId ?: 0L, familyInfo?.familyName ?: "", "Recom")
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_family
    }
}
