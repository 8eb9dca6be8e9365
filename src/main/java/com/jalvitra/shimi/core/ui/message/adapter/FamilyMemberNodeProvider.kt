/*
 * Binds family-member rows (view type 1) for a node-based adapter, drawing each FamilyMember
 * either as an add-member placeholder or as a real member with avatar, nickname and a sex/age
 * badge. Row taps and taps on the registered tv_action child both go to the same optional
 * OnNodeChildClickListener. The listener has to tell them apart by the view it receives. With no
 * listener, all clicks are ignored.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.interfaces.OnNodeChildClickListener
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class FamilyMemberNodeProvider(private val clickListener: OnNodeChildClickListener? = null) :
    BaseNodeProvider() {

    init {
        // Only views registered here are routed to onChildClick, so the action button's taps reach
        // the listener through that path.
        addChildClickViewIds(R.id.tv_action)
    }

    /**
     * Type 1 keeps member rows apart from FamilyRoleSectionProvider's type 0 when both serve one
     * adapter.
     */
    override val itemViewType: Int get() {
        return 1
    }

    override val layoutId: Int get() {
        return R.layout.item_family_appoint
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Any node of another class routed to this provider makes this cast throw
        // ClassCastException.
        val entity: FamilyMember = item as FamilyMember

        val ivHeader = helper.getView<SimpleDraweeView>(R.id.sdv_header)
        val tvSexAge = helper.getView<TextView>(R.id.tv_sex_age)

        // A member without a user id is the placeholder entry for adding a new member
        if (entity.userId == 0L) {
            ivHeader.loadResImage(R.mipmap.icon_edit_pic_add)
            helper.setText(R.id.tv_nickname, "新增" + entity.familyRole)
            // Row views are recycled, so each branch resets what the other sets: this hides the
            // badge that the member branch shows.
            tvSexAge.setGone()
            helper.setGone(R.id.tv_action, true)
        } else {
            // The action button is visible only for members whose canManager is true.
            helper.setGone(R.id.tv_action, !entity.canManager)

            ivHeader.loadScaledImage(entity.headPic)
            helper.setText(R.id.tv_nickname, entity.nickname)
            tvSexAge.setVisible()
            // The badge text is just the age number, for example 30 shows as "30".
            tvSexAge.setText("${entity.age}")
            // The comparison is exact and case-sensitive, so any other value, including null, gets
            // the male icon and styling.
            if (entity.sex == "Female") {
                ContextCompat.getDrawable(context, R.mipmap.icon_sex_female)?.apply {
                    // setCompoundDrawables draws at the drawable's bounds, so without setBounds
                    // the icon would have zero size and not appear.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                    tvSexAge.setCompoundDrawables(this, null, null, null)
                }
                tvSexAge.textColor = Color.parseColor("#FF9BC5")
                tvSexAge.backgroundResource = R.drawable.bg_shape_mkf_sex_female
            } else {
                ContextCompat.getDrawable(context, R.mipmap.icon_sex_male)?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                    tvSexAge.setCompoundDrawables(this, null, null, null)
                }
                tvSexAge.textColor = Color.parseColor("#58CEFF")
                tvSexAge.backgroundResource = R.drawable.bg_shape_mkf_sex_male
            }
        }
    }

    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        // Child clicks and row clicks both end here, using the same listener call.
        clickListener?.onNodeChildClick(helper, view, data, position)
    }

    override fun onClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        clickListener?.onNodeChildClick(helper, view, data, position)
    }
}
