/*
 * Shows a purchase dialog listing the price options of one dress item, followed by a cancel row,
 * and buys the option the user taps. Create it through newInstance, because initViews reads the
 * tab type, product id and item from the arguments that newInstance fills. A tap on a price row
 * shows a loading state and asks the activity-scoped view model to buy that option. The dialog
 * then waits for buyOrnamentStatus: on a network error it shows a toast and stays open, and on any
 * other state it closes.
 */
package com.jalvitra.shimi.core.ui.ornament

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDressAction
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDressPriceItem
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.ViewOperators
import com.jalvitra.shimi.comn.ext.corner
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.dialog_ornament_purchase_sm.*
import org.jetbrains.anko.backgroundResource

/**
 * 购买装扮弹窗
 */
class OrnamentPurchaseDialogFragment : BaseDialogFragment() {

    private var mSource: OrnamentCenterDressAction? = null
    /**
     * Scoped to the host activity, so the purchase request and its result live in the same view
     * model the activity uses.
     */
    private val mActivityViewModel: OrnamentCenterViewModel by activityViewModels()
    private var mTabType: String = ""
    /**
     * -1 is the fallback when the argument is absent, and it is passed to the purchase call
     * unchanged.
     */
    private var mProdId: Long = -1L

    companion object {
        fun newInstance(
            tabType: String,
            prodId: Long,
            info: OrnamentCenterDressAction
        ): OrnamentPurchaseDialogFragment {
            val args = Bundle()
            args.putString(IntentParamKey.TAB_TYPE.name, tabType)
            args.putLong(IntentParamKey.PROD_ID.name, prodId)
            args.putParcelable(IntentParamKey.BEAN.name, info)
            val fragment = OrnamentPurchaseDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun configDialog() {
        // Returns early if the dialog or its window does not exist yet, leaving the size and dim
        // unset.
        val window = dialog?.window ?: return
        val params = window.attributes
        params?.dimAmount = 0.4f // 半透明度
        window.attributes = params
        setDialogSize(80, 0, -2)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ornament_purchase_sm
    }

    private val mAdapter =
        object : BaseQuickAdapter<OrnamentCenterDressPriceItem, BaseViewHolder>(R.layout.item_ornament_price_list) {
            override fun convert(holder: BaseViewHolder, item: OrnamentCenterDressPriceItem) {
                // The cancel row hides the coin and price and reuses the time text for its label.
                if (item.isCancel) {
                    holder.setGone(R.id.iv_gold_coin, true).setGone(R.id.tv_price, true).setText(R.id.tv_time, "取消")
                } else {
                    holder.setVisible(R.id.iv_gold_coin, true).setVisible(R.id.tv_price, true).setText(R.id.tv_time, item.priceDesc).setText(R.id.tv_price, item.price)
                }
            }
        }

    override fun initViews() {
        mTabType = arguments?.getString(IntentParamKey.TAB_TYPE.name, "") ?: ""
        mProdId = arguments?.getLong(IntentParamKey.PROD_ID.name, -1L) ?: -1L
        // The safe cast gives null for a missing or differently typed parcelable, and then the
        // list holds only the cancel row.
        mSource = arguments?.getParcelable<Parcelable>(IntentParamKey.BEAN.name) as? OrnamentCenterDressAction
        cl_root.corner("#FFFFFF", 15, ViewOperators.TOP)
        rv_list.layoutManager = LinearLayoutManager(context)
        rv_list.adapter = mAdapter
        val list = mutableListOf<OrnamentCenterDressPriceItem>()
        mSource?.priceList?.let {
            list.addAll(it)
        }
        // The cancel row is always added last, so the list is never empty. For example, two prices
        // give three rows, with cancel at position 2.
        val cancel = OrnamentCenterDressPriceItem()
        cancel.isCancel = true
        list.add(cancel)
        mAdapter.setList(list)
        state_pager_view.backgroundResource = R.color.transparent
        state_pager_view.findViewById<View>(R.id.loading_text)?.setGone()
        // The observer is registered before the click handler, so a result can be received from
        // the first tap on.
        initViewModel()
        initEvents()
    }

    private fun initEvents() {
        mAdapter.onItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // Cancel closes the dialog without contacting the view model.
            if (item.isCancel) {
                dismiss()
            } else {
                // The loading overlay stays visible until buyOrnamentStatus emits.
                state_pager_view.showLoading()
                mActivityViewModel.buyOrnamentCenterDress(mProdId, item.tplId, mTabType)
            }
        }
    }

    private fun initViewModel() {
        mActivityViewModel.buyOrnamentStatus.observe(this) { data ->
            data?.apply {
                state_pager_view.showContent()
                // On error, the content is restored and the dialog stays open for another try. The
                // toast text is empty when the error has no message.
                if (data.state == NetStateType.NETWORK_ERROR) {
                    ToastUtils.show(data.error?.busiMessage ?: "")
                } else {
                    dismiss()
                }
            }
        }
    }
}
