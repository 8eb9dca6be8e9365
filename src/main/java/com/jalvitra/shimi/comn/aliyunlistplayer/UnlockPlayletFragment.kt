/*
 * A centred dialog that lets the user unlock an episode by watching an ad, by a free unlock, or by
 * buying a pack, and reports each choice to a listener. Its settings travel in the argument
 * Bundle: create fills a new one, and setArg overwrites an existing one and redraws. initViews
 * draws the view once, wires the ad and back buttons, and loads a banner. renderView reads every
 * key again, picks which buttons show from the show type and unlock type, and rebinds click
 * handlers. Those handlers pass mParams on after setting its clickType and rechargeEntityType.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.aliyunlistplayer.listener.AwardDialogClickListener
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.UnlockAdBean
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.ADConfigManager
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLLinearLayout
import com.noober.background.view.BLTextView
import io.reactivex.rxjava3.disposables.Disposable

class UnlockPlayletFragment : BaseDialogFragment() {

    /**
     * Every call on it is null-safe, so with no listener a click does nothing, though the back,
     * free and ad paths still dismiss the dialog.
     */
    var listener: AwardDialogClickListener? = null
    private var disposable: Disposable? = null
    private var mBuyDisposable: Disposable? = null
    /**
     * Replaced from the "params" argument on each renderView, and read by the handlers only when a
     * click happens, so they always see the latest render's object.
     */
    var mParams: UnlockAdBean = UnlockAdBean()

    companion object {

        // Keys must match those read in renderView; the show type goes under "UNLOCK_TYPE" and the
        // unlock type under the separate key "unlockType".
        fun create(
            unlockStr: String,
            maxCoin: Int,
            showType: String,
            tips: String = "",
            name: String,
            headerUrl: String,
            canWatchAd: Boolean,
            adLimitTips: String,
            unlockType: String,
            params: UnlockAdBean
        ): UnlockPlayletFragment {
            val fragment = UnlockPlayletFragment()
            val args = Bundle()
            args.putString("UNLOCK_NUM", unlockStr)
            args.putInt("MAX_COIN", maxCoin)
            args.putString("UNLOCK_TIPS", tips)
            args.putString("UNLOCK_TYPE", showType)
            args.putString("UNLOCK_NAME", name)
            args.putString("UNLOCK_HEADER", headerUrl)
            args.putBoolean("UNLOCK_CAN_WATCH_AD", canWatchAd)
            args.putString("UNLOCK_WATCH_AD_TIPS", adLimitTips)
            args.putParcelable("params", params)
            args.putString("unlockType", unlockType)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Writes only when arguments already exist, as after create; otherwise nothing is stored or
     * drawn. renderView calls requireView, so this must run after the view exists.
     */
    fun setArg(
        unlockStr: String,
        maxCoin: Int,
        showType: String,
        tips: String = "",
        name: String,
        headerUrl: String,
        canWatchAd: Boolean,
        adLimitTips: String,
        unlockType: String,
        params: UnlockAdBean
    ) {
        arguments?.let {
            it.putString("UNLOCK_NUM", unlockStr)
            it.putInt("MAX_COIN", maxCoin)
            it.putString("UNLOCK_TIPS", tips)
            it.putString("UNLOCK_TYPE", showType)
            it.putString("UNLOCK_NAME", name)
            it.putString("UNLOCK_HEADER", headerUrl)
            it.putBoolean("UNLOCK_CAN_WATCH_AD", canWatchAd)
            it.putString("UNLOCK_WATCH_AD_TIPS", adLimitTips)
            it.putString("unlockType", unlockType)
            it.putParcelable("params", params)
            renderView()
        }
    }

    /**
     * Both subscriptions are disposed and cleared before the dialog closes, so a second dismiss
     * finds them null.
     */
    override fun dismiss() {
        disposable?.dispose()
        disposable = null
        mBuyDisposable?.dispose()
        mBuyDisposable = null
        super.dismiss()
    }

    override fun configDialog() {
        setDialogSize(gravity = Gravity.CENTER, width = -1)
    }

    override fun getLayoutId() = R.layout.fragment_unlock_playlet

    @SuppressLint("RtlHardcoded")
    override fun onStart() {
        super.onStart()
        // The back key is consumed by returning true, and outside taps are ignored, so iv_back and
        // the listener paths are the only ways to close.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { di, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> true
                else -> false
            }
        }

    }

    /**
     * renderView runs first so mParams is filled before the back handler reads backShowAd.
     */
    override fun initViews() {

        renderView()
        requireView().findViewById<BLTextView>(R.id.tv_bottom).clicks {
            listener?.onShowAd("VideoUnlock")
        }

        requireView().findViewById<BLTextView>(R.id.tv_center_1).clicks {
            listener?.onShowAd("VideoUnlock")
        }

        // The cancel reason depends on backShowAd at click time, and the dialog closes after the
        // listener is told.
        requireView().findViewById<ImageView>(R.id.iv_back).clicks {
            if (mParams.backShowAd) {
                listener?.onCancel("DISMISS_SHOW_AD")
            } else {
                listener?.onCancel("DISMISS")
            }
            dismiss()
        }

        // The banner loads only if a current activity exists. Its width is the screen width minus
        // 40dp; with a 1080px screen at density 3 that is 1080 - 120 = 960px, and the height is
        // 140dp.
        CommonInit.instance.currentActivity?.let {
            val container = requireView().findViewById<FrameLayout>(R.id.iv_ad)
            ADConfigManager.showBannerAd(
                it,
                "UNLOCK_PAGE",
                container,
                ScreenUtils2.getScreenWidth() - dp2px(40F),
                dp2px(140F)
            )
            ADConfigManager.preloadAllAds()
        }

    }

    fun renderView() {

        // The ?: fallbacks apply only when arguments is null. A missing key in a present Bundle
        // gives Bundle's own defaults: null, then "" for strings, 0 for MAX_COIN and false for
        // UNLOCK_CAN_WATCH_AD.
        mParams = arguments?.getParcelable("params") ?: UnlockAdBean()
        val unlockNum = arguments?.getString("UNLOCK_NUM") ?: ""
        val maxCoin = arguments?.getInt("MAX_COIN") ?: -1
        val tips = arguments?.getString("UNLOCK_TIPS") ?: ""
        val type = arguments?.getString("UNLOCK_TYPE") ?: ""
        val name = arguments?.getString("UNLOCK_NAME") ?: ""
        val headerUrl = arguments?.getString("UNLOCK_HEADER") ?: ""
        val canWatchAd = arguments?.getBoolean("UNLOCK_CAN_WATCH_AD") ?: true
        val adLimitTips = arguments?.getString("UNLOCK_WATCH_AD_TIPS") ?: ""
        val unlockType = arguments?.getString("unlockType")
        requireView().findViewById<TextView>(R.id.tv_name).text = name

        // The dynamic cover wins, and the static cover is used only when it is an empty string.
        val url = mParams.dynamicCover.ifEmpty {
            mParams.cover
        }
        ImageLoader2.loadScaled(
            requireView().findViewById<SimpleDraweeView>(R.id.iv_header),
            url, 130F, 166F
        )

        requireView().findViewById<TextView>(R.id.tv_title).text = tips
        // INVISIBLE keeps each hidden view's layout space. Only the button set left visible gets
        // the pulsing scale animation.
        if (type == "NewUser") {
            requireView().findViewById<BLTextView>(R.id.tv_bottom).visibility = View.VISIBLE
            requireView().findViewById<BLLinearLayout>(R.id.ll_center).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.group_newer_1).visibility = View.INVISIBLE
            startAnimation(requireView().findViewById(R.id.ll_center))
        } else {
            requireView().findViewById<BLTextView>(R.id.tv_bottom).visibility = View.INVISIBLE
            requireView().findViewById<BLLinearLayout>(R.id.ll_center).visibility = View.INVISIBLE
            requireView().findViewById<Group>(R.id.group_newer_1).visibility = View.VISIBLE
            startAnimation(requireView().findViewById(R.id.tv_center_1))
        }


        // Runs after the show-type branch, so for FreeAd tv_bottom is hidden even when NewUser
        // showed it. With unlockNum "5" the centre text reads 免费解锁第5集.
        if (unlockType == "FreeAd") {
            requireView().findViewById<TextView>(R.id.tv_title).visibility = View.INVISIBLE
            requireView().findViewById<BLTextView>(R.id.tv_center).text = "免费解锁第$unlockNum" + "集"
            requireView().findViewById<BLTextView>(R.id.tv_bottom).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<BLTextView>(R.id.tv_center).text = "看广告解锁第$unlockNum" + "集"
        }
        requireView().findViewById<BLTextView>(R.id.tv_bottom_1).text = "继续看广告解锁第$unlockNum" + "集"
        // Handlers are rebound on every render and capture this render's canWatchAd and
        // unlockType. limitAd sends the user to the paid route instead of the ad logic.
        requireView().findViewById<BLTextView>(R.id.tv_center).clicks {
            if (mParams.limitAd) {
                mParams.clickType = "Center"
                mParams.rechargeEntityType = "VideoPayLimit"
                listener?.onAdUnlock(mParams)
            } else {
                dealToADLogic(canWatchAd, unlockType == "FreeAd")
            }
        }
        // Unlike tv_center, this button never passes free = true, so it always takes the ad or
        // dismiss route.
        requireView().findViewById<BLTextView>(R.id.tv_bottom_1).clicks {
            if (mParams.limitAd) {
                mParams.clickType = "Center"
                mParams.rechargeEntityType = "VideoPayLimit"
                listener?.onAdUnlock(mParams)
            } else {
                dealToADLogic(canWatchAd, false)
            }
        }


        requireView().findViewById<BLConstraintLayout>(R.id.cl_buy).setOnClickListener {
            mParams.clickType = "Buy"
            mParams.rechargeEntityType = "VideoPayNormal"
            listener?.onAdUnlock(mParams)
        }
        // Price texts and the buy animation are set only when a pay offer exists; otherwise cl_buy
        // is removed with GONE below.
        mParams.videoPayUnlockVO?.let {
            requireView().findViewById<TextView>(R.id.tv_buy_price).text =
                "每集${it.averagePayMoney}元"
            requireView().findViewById<TextView>(R.id.tv_buy_num).text = "解锁${it.episodeTotal}集"
            requireView().findViewById<TextView>(R.id.tv_money).text = it.totalPayMoney
            startBuyAnimation(requireView().findViewById(R.id.ll_buy_animation))
        }
        requireView().findViewById<BLConstraintLayout>(R.id.cl_buy).visibility =
            if (mParams.videoPayUnlockVO != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // With limitAd, onAdReward fires on every render, including one from setArg, and needs no
        // click. It also presets clickType and rechargeEntityType.
        if (mParams.limitAd) {
            mParams.clickType = "Center"
            mParams.rechargeEntityType = "VideoPayLimit"
            listener?.onAdReward(mParams)
        }
        requireView().findViewById<BLTextView>(R.id.tv_back_tips).visibility =
            if (mParams.backShowAd) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }


    /**
     * Returns silently when there is no current activity. The free and can-watch paths report a
     * toast key and then close. When ads are not allowed, only onDialogDismiss is called, and this
     * fragment stays open.
     */
    private fun dealToADLogic(canWatchAd: Boolean, free: Boolean) {
        CommonInit.instance.currentActivity ?: return
        if (free) {
            listener?.onShowToast("FREE_UNLOCK")
            dismiss()
        } else if (canWatchAd) {
            // 可以看广告
            listener?.onShowToast("AD")
            dismiss()
        } else {
            listener?.onDialogDismiss()
        }
    }

    /**
     * The animation is loaded fresh on each call through requireActivity, so the fragment must be
     * attached.
     */
    private fun startAnimation(view: View) {
        val shake = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_scale_btn)
        view.startAnimation(shake)
    }

    private fun startBuyAnimation(view: View) {
        val shake = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_scale_buy_btn)
        view.startAnimation(shake)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
