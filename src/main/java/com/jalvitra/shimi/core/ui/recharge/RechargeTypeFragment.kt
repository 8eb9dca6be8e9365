/*
 * Dialog that lets the user choose between two payment channels. It shows a beans figure, a money
 * figure and an optional extra-coin note for the Alipay option. Callers write values with setMoney
 * and setGivenBeansForAliPay into the bundle that newInstance creates. initViews and reCoverView
 * copy those values into fields and refresh the views. A choice is reported to listener as
 * "WXPayApp" or "AlipayApp", and then the dialog dismisses itself.
 */
package com.jalvitra.shimi.core.ui.recharge

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setViewAlpha
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R

class RechargeTypeFragment : BaseDialogFragment() {


    /**
     * Cached from the arguments on each initViews or reCoverView; it is 0 when nothing was set.
     */
    private var mBeans = 0
    private var mMoney = 0
    companion object {
        fun newInstance(): RechargeTypeFragment {
            val bundle = Bundle()
            val fragment = RechargeTypeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * An empty value hides the give-away label; otherwise its text is placed into a fixed label
     * string.
     */
    private var mGivenBeansForAliPay = ""
    /**
     * Writes only when arguments exist, which newInstance guarantees. The new value shows only
     * after the next initViews or reCoverView.
     */
    fun setGivenBeansForAliPay(givenBeansForAliPay: String) {
        arguments?.apply { putString("mGivenBeansForAliPay", givenBeansForAliPay) }
    }

    /**
     * When both values are 0, the con_top section is hidden.
     */
    fun setMoney(beans: Int, money: Int) {
        arguments?.apply { putInt("mBeans", beans) }
        arguments?.apply { putInt("mMoney", money) }
    }

    override fun configDialog() {
        setDialogSize(80, width = -1, height = -1)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge_type
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Bundle.getInt already returns 0 for a missing key, and the elvis operator covers null
        // arguments.
        mBeans = arguments?.getInt("mBeans") ?: 0
        mMoney = arguments?.getInt("mMoney") ?: 0
        mGivenBeansForAliPay = arguments?.getString("mGivenBeansForAliPay").orEmpty()

        // Swallow clicks on the container
        requireView().findViewById<View>(R.id.cl_container).clicks {}
        // Unlike iv_close, this path also calls listener.dismiss(), so only this way of closing
        // notifies the listener.
        requireView().findViewById<View>(R.id.v_remove).clicks {
            listener?.dismiss()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_price).text = mBeans.toString()
        requireView().findViewById<TextView>(R.id.tv_actual_price).text = mMoney.toString()
        requireView().findViewById<TextView>(R.id.tv_ali_pay).setViewAlpha()
        requireView().findViewById<TextView>(R.id.tv_wx_pay).setViewAlpha()
        // The section is hidden only when both values are zero; beans 100 with money 0 keeps it
        // shown. initViews never sets it visible again.
        if (mBeans == 0 && mMoney == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.con_top).setGone()
        }
        requireView().findViewById<View>(R.id.iv_close).clickHandler {
            dismiss()
        }
        requireView().findViewById<View>(R.id.view_weixin).clickHandler {
            listener?.onPaySelected("WXPayApp")
            dismiss()
        }
        requireView().findViewById<View>(R.id.view_ali).clickHandler {
            listener?.onPaySelected("AlipayApp")
            dismiss()
        }
        if (mGivenBeansForAliPay.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_ali_pay_give_away).setGone()
        } else {
            requireView().findViewById<TextView>(R.id.tv_ali_pay_give_away).setVisible()
            requireView().findViewById<TextView>(R.id.tv_ali_pay_give_away).text = "加赠${mGivenBeansForAliPay}金币"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun reCoverView() {
        mBeans = arguments?.getInt("mBeans") ?: 0
        mMoney = arguments?.getInt("mMoney") ?: 0
        mGivenBeansForAliPay = arguments?.getString("mGivenBeansForAliPay").orEmpty()
        requireView().findViewById<TextView>(R.id.tv_price).text = mBeans.toString()
        requireView().findViewById<TextView>(R.id.tv_actual_price).text = mMoney.toString()
        if (mBeans == 0 && mMoney == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.con_top).setGone()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.con_top).setVisible()
        }
        if (mGivenBeansForAliPay.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_ali_pay_give_away).setGone()
        } else {
            requireView().findViewById<TextView>(R.id.tv_ali_pay_give_away).setVisible()
            requireView().findViewById<TextView>(R.id.tv_ali_pay_give_away).text = "加赠${mGivenBeansForAliPay}金币"
        }
    }

    interface OnActionListener {
        fun onPaySelected(payType: String)
        /**
         * This method has an empty default body, so implementers need only onPaySelected; it is
         * called solely from the v_remove click.
         */
        fun dismiss() {}
    }

    /**
     * When null, a channel choice is dropped but the dialog still dismisses.
     */
    var listener: OnActionListener? = null
}
