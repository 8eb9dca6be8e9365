/*
 * Shows a swipeable banner of VIP privileges, with an SVGA animation, title and remark on each
 * page. newInstance stores the list and a target privilege type in the arguments. initViews reads
 * them back, attaches the adapter, fills the banner and jumps to the page whose type matches.
 */
package com.jalvitra.shimi.core.ui.vip

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.VipPrivilege
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.svga.SvgaHelper
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.svgaView.SVGAPlayerView
import com.jalvitra.shimi.core.R

class VipPrivilegeDscDialog : BaseDialogFragment() {
    /**
     * Empty means no target, so the banner stays on its default page.
     */
    private var indexType = ""
    private val bannerAdapter by lazy {
        BGABanner.Adapter<View, VipPrivilege> { banner, itemView, model, position ->
            model?.let {
                // Skip items that are already bound to this privilege
                if (itemView.tag == model) return@Adapter
                logger.info("填充数据中 $model 位置=$position  ")
                model.svgInfo?.let { SvgaHelper.loadSvga(itemView.findViewById<SVGAPlayerView>(R.id.svga_icon), it) }
                itemView.findViewById<TextView>(R.id.tv_name).text = it.title
                itemView.findViewById<TextView>(R.id.tv_dsc).text = it.remark
                // The tag is set after binding so that the skip check above sees it on the next
                // bind.
                itemView.tag = it
            }
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 30)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_vip_privilege_dsc
    }

    private fun convertTopBanner(list: List<VipPrivilege>) {
        requireView().findViewById<BGABanner>(R.id.bga_banner).setData(R.layout.item_vip_banner_privilege, list, null)
        var selectedItemIndex = 0
        if (indexType.isNotEmpty()) {
            // indexOfFirst gives -1 when no privilege has this type, and that value goes to
            // currentItem unchanged. For example, types A, B, C with target B give index 1.
            selectedItemIndex = list.indexOfFirst { it.type == indexType }
            requireView().findViewById<BGABanner>(R.id.bga_banner).currentItem = selectedItemIndex
        }
    }

    override fun initViews() {
        // Without the list argument, initViews returns before any setup, including the close
        // handler.
        val privilegeList = arguments?.getParcelableArrayList<VipPrivilege>(IntentParamKey.BEAN.name) ?: return
        indexType = arguments?.getString(IntentParamKey.TARGET_INDEX.name) ?: ""
        requireView().findViewById<BGABanner>(R.id.bga_banner).setAdapter(bannerAdapter)
        convertTopBanner(privilegeList)
        requireView().findViewById<ImageView>(R.id.ivClose).clickHandler { dismiss() }
    }

    companion object {
        /**
         * The keys are IntentParamKey enum names, which must match the names initViews reads.
         */
        fun newInstance(infoList: ArrayList<VipPrivilege>, indexType: String): VipPrivilegeDscDialog {
            val params = Bundle()
            params.putParcelableArrayList(IntentParamKey.BEAN.name, infoList)
            params.putString(IntentParamKey.TARGET_INDEX.name, indexType)
            val fragment = VipPrivilegeDscDialog()
            fragment.arguments = params
            return fragment
        }
    }
}
