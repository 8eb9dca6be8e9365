/*
 * Handles a tap on a whole feed row. Rows bound to a fixed circle open the publish screen
 * prefilled with that circle, and all others open the post detail screen by post id. A position
 * without an item is ignored.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvitra.shimi.comn.bean.beans.CircleGroup
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.core.ui.publish.PublishStateActivity
import org.jetbrains.anko.internals.AnkoInternals

class ItemClickHandler(private val fragment: QPDynamicTabFragment) :
    (BaseQuickAdapter<*, *>?, View?, Int) -> Unit {
    override fun invoke(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = fragment.dynamicAdapter.getItemOrNull(position) ?: return
        val gid = item.fixGroup?.groupId
        if (gid != null) {
            // fixGroup's id, name, description and description type are copied into a new
            // CircleGroup, which is passed under the "Circle_Data" extra.
            val group = CircleGroup().apply {
                this.groupId = gid
                this.groupName = item.fixGroup!!.groupName
                this.groupDesc = item.fixGroup!!.groupDesc
                this.defaultDescType = item.fixGroup!!.defaultDescType
            }
            AnkoInternals.internalStartActivity(
                fragment.requireActivity(), PublishStateActivity::class.java, arrayOf("Circle_Data" to group)
            )
        } else {
            val bundle = Bundle()
            // The detail screen receives only the post id, under the POST_ID key name.
            bundle.putLong(IntentParamKey.POST_ID.name, item.postId)
            ARouter.getInstance().build("/core/activity/DynamicDetailActivity").with(bundle).navigation()
        }
    }
}
