package com.jalvitra.shimi.core.ui.message.fragment.family

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R

/**
 * Shown instead of the create screen when the server answers that the user can't create a family yet.
 */
class FamilyCreateConditionFragment : BaseDialogFragment() {

    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.iv_close).clickHandler { dismiss() }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_family_create_condition
    }
}
