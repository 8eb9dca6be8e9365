/*
 * Shows a centered VIP promotion dialog, 280 wide, built from a NewVipGuideBean passed as a
 * Parcelable argument. onViewCreated copies that argument into mData and then fills one of two
 * content blocks: the privilege block if the bean carries a VIP privilege, the coupon block
 * otherwise. The get button parses the bean's touchValue JSON into VipTouchParams, routes to the
 * VIP center activity with its triggerType, and dismisses. The close button only dismisses.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.NewVipGuideBean
import com.jalvitra.shimi.comn.bean.beans.VipTouchParams
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.NewVipGuideVM
import com.noober.background.view.BLTextView

class NewVipGuideDialog : BaseVMDialogFragment<NewVipGuideVM>() {

    /**
     * Null until onViewCreated reads the argument. If the argument is absent it stays null, so
     * initViewModel fills nothing and the get button sends a null type.
     */
    var mData: NewVipGuideBean? = null
    override fun configDialog() {
        setDialogSize(Gravity.CENTER, width = 280)
    }

    companion object {
        fun newInstance(data: NewVipGuideBean): NewVipGuideDialog {
            val bundle = Bundle()
            // The key "data" must match the key read back in onViewCreated.
            bundle.putParcelable("data", data)
            val fragment = NewVipGuideDialog()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_vip_guide_new


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before initViewModel, which reads mData right away. The click handlers
        // read mData only when tapped.
        mData = arguments?.getParcelable("data")
        initViewModel()
    }


    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.ivClose).clickHandler {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_get).clickHandler {
            // The result is cast to a nullable type, so a failed parse or a missing touchValue
            // leaves params null and the TYPE extra null.
            val params = JsonUtils.fromJson(
                mData?.touchValue ?: "",
                VipTouchParams::class.java
            ) as VipTouchParams?
            ARouter.getInstance()
                .build("/core/activity/VipCenterActivity")
                .withString(IntentParamKey.TYPE.name, params?.triggerType)
                .navigation(activity)
            dismiss()
        }
    }

    fun initViewModel() {
        // The two visibility checks and the let/run branch below all test vipPrivilege, so the
        // filled views always belong to the visible block.
        mData?.let { result ->
            // Privilege layout when a VIP privilege is present, coupon layout otherwise
            requireView().findViewById<View>(R.id.cl_center_content).visibility =
                if (result.content?.vipPrivilege == null) View.GONE else View.VISIBLE
            requireView().findViewById<View>(R.id.cl_center_content1).visibility =
                if (result.content?.vipPrivilege == null) View.VISIBLE else View.GONE
            result.content?.vipPrivilege?.let {
                // tv_title is shared by both blocks: it gets tips here and couponTitle in the
                // coupon branch.
                requireView().findViewById<TextView>(R.id.tv_title).text = result.tips

                val mIvImg = requireView().findViewById<SimpleDraweeView>(R.id.iv_img)
                val pic: String = it.pic ?: ""
                mIvImg.loadImage(pic)

                val mTvSubTitle = requireView().findViewById<BLTextView>(R.id.tv_sub_title)
                mTvSubTitle.text = it.desc
            } ?: run {
                val coupon = result.content?.coupon
                requireView().findViewById<TextView>(R.id.tv_money).text =
                    UrlHelper.formatMoney(coupon?.money ?: 0.0)
                requireView().findViewById<TextView>(R.id.tv_vip_type).text =
                    coupon?.vipType
                requireView().findViewById<TextView>(R.id.tv_title).text =
                    coupon?.couponTitle
            }


        }
    }


    /**
     * Left empty, so network state changes never change this dialog.
     */
    override fun showLoadState(state: NetState) {
    }

    override fun order(): Int {
        return 9999
    }

}
