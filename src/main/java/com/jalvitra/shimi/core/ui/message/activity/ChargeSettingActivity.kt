/*
 * Shows and edits the user's charge settings: per-message, voice and video prices, plus two on/off
 * toggles for voice and video answering. initViews registers observers on MessageSettingViewModel
 * through prepareViewModel and then calls queryInfo. The loadState observer drives the state page,
 * and the settingResult observer redraws the rows from a MessageSettingBean. Clicking a price row
 * builds a bottom picker dialog from the matching fee list, once per type. Its submit button calls
 * returnData, which fires the selection callback; that callback sends the chosen fee through
 * updateSetting2. Toggles and prices on screen change only when settingResult emits again.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.CallFee
import com.jalvitra.shimi.comn.bean.beans.MessageSettingBean
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.MessageSettingViewModel

class ChargeSettingActivity : BaseActivity() {

    /**
     * Assigned in prepareViewModel; until then every safe call on it does nothing.
     */
    private var mViewModel: MessageSettingViewModel? = null

    /**
     * Each picker is built on the first click of its row and reused afterwards. It stays null when
     * the setting is not yet loaded or its fee list is empty, so a later click tries to build it
     * again.
     */
    private var mMsgPriceOptions: OptionsPickerView<CallFee>? = null
    private var mVoicePriceOptions: OptionsPickerView<CallFee>? = null
    private var mVideoPriceOptions: OptionsPickerView<CallFee>? = null
    private fun initMsgPriceOptions() {
        // Returns before any setting has been loaded, leaving mMsgPriceOptions null so the next
        // click retries.
        mViewModel?.settingResult?.value ?: return
        val isEmpty = mViewModel?.settingResult?.value?.msgFeeDetailList?.isEmpty() == true
        if (isEmpty) {
            return
        }
        // The callback runs when returnData is called from the submit button; options1 is the
        // index of the highlighted entry in msgFeeDetailList.
        mMsgPriceOptions = OptionsPickerBuilder(this) { options1: Int, options2: Int, options3: Int, v: View ->
            onMsgPriceSelected(options1, options2, options3, v)
        }.setContentTextSize(20)
            .setSelectOptions(0, 1)
            .isDialog(true)
            .setLayoutRes(R.layout.view_constellation_update) { v: View ->
                bindMsgPriceView(v)
            }.setItemVisibleCount(5)
            .setLineSpacingMultiplier(2F)
            .isAlphaGradient(true)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .build()
        // The items come from the list as it was at build time. Because the field is then
        // non-null, later settingResult updates do not rebuild this picker.
        mMsgPriceOptions?.setPicker(mViewModel?.settingResult?.value?.msgFeeDetailList)
        val dialog = mMsgPriceOptions?.dialog ?: return
        // Sizes the dialog content to the full screen width and 350dp tall, anchored to the bottom
        // edge.
        val lp = FrameLayout.LayoutParams(
            ScreenUtils2.getScreenWidth(),
            dp2px(350),
            Gravity.BOTTOM
        )
        lp.leftMargin = 0
        lp.rightMargin = 0
        mMsgPriceOptions?.dialogContainerLayout?.layoutParams = lp
        // If the dialog has no window, the picker is still kept and shown, but without the slide
        // animation, bottom gravity or 0.4 dim.
        val dialogWindow = dialog.window ?: return
        dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setDimAmount(0.4f)

    }

    /**
     * Maps the picked index back to a fee. For example, index 2 sends msgFeeDetailList[2].fee. An
     * empty fee sends no update, but the dialog is dismissed in either case.
     */
    private fun onMsgPriceSelected(options1: Int, options2: Int, options3: Int, v: View) {
        val price = mViewModel?.settingResult?.value?.msgFeeDetailList?.get(
            options1
        )?.fee ?: ""
        if (price.isNotEmpty()) {
            // Passes only the message fee as a named argument. The new price appears once the view
            // model publishes a new settingResult.
            mViewModel?.updateSetting2(msgFee = price)
        }
        mMsgPriceOptions?.dismiss()
    }

    /**
     * Binds the custom layout: title text, a submit button that commits the selection, and an
     * exchange link that opens exchangeUrl in WebActivity. The link does nothing when that URL is
     * null.
     */
    private fun bindMsgPriceView(v: View) {
        val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "消息价格设置"
        val tvSubmit = v.findViewById<View>(R.id.tv_submit)
        val tvExchange = v.findViewById<View>(R.id.tv_exchange)
        tvSubmit.setOnClickListener { v -> onMsgPriceSubmit(v) }
        tvExchange.clicks {
            val url = mViewModel?.settingResult?.value?.exchangeUrl ?: return@clicks
            WebActivity.start(this@ChargeSettingActivity, url)
        }
    }

    /**
     * returnData makes the picker report its current selection to onMsgPriceSelected; the dismiss
     * happens there, not here.
     */
    private fun onMsgPriceSubmit(v: View) {
        mMsgPriceOptions?.returnData()
    }


    /**
     * Same flow as initMsgPriceOptions, but it reads videoFeeDetailList and also sets divider
     * colors on the picker.
     */
    private fun initVideoPriceOptions() {
        mViewModel?.settingResult?.value ?: return
        val isEmpty = mViewModel?.settingResult?.value?.videoFeeDetailList?.isEmpty() == true
        if (isEmpty) {
            return
        }
        mVideoPriceOptions = OptionsPickerBuilder(this) { options1: Int, options2: Int, options3: Int, v: View ->
            onVideoPriceSelected(options1, options2, options3, v)
        }.setContentTextSize(20)
            .setDividerColor(-0x333334)
            .setSelectOptions(0, 1)
            .isDialog(true)
            .setLayoutRes(R.layout.view_constellation_update) { v: View ->
                bindVideoPriceView(v)
            }.setItemVisibleCount(5)
            .setLineSpacingMultiplier(2F)
            .isAlphaGradient(true)
            .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
            .isRestoreItem(true)
            .isCenterLabel(false)
            .build()
        mVideoPriceOptions?.setPicker(mViewModel?.settingResult?.value?.videoFeeDetailList)
        val dialog = mVideoPriceOptions?.dialog ?: return
        val lp = FrameLayout.LayoutParams(
            ScreenUtils2.getScreenWidth(),
            dp2px(350),
            Gravity.BOTTOM
        )
        lp.leftMargin = 0
        lp.rightMargin = 0
        mVideoPriceOptions?.dialogContainerLayout?.layoutParams = lp
        val dialogWindow = dialog.window ?: return
        dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setDimAmount(0.4f)

    }

    /**
     * Picks videoFeeDetailList[options1].fee and sends it as videoFee when it is non-empty, then
     * dismisses.
     */
    private fun onVideoPriceSelected(options1: Int, options2: Int, options3: Int, v: View) {
        val price = mViewModel?.settingResult?.value?.videoFeeDetailList?.get(
            options1
        )?.fee ?: ""
        if (price.isNotEmpty()) {
            mViewModel?.updateSetting2(videoFee = price)
        }
        mVideoPriceOptions?.dismiss()


    }

    /**
     * Same binding as the message picker: title, submit, and an exchange link to exchangeUrl.
     */
    private fun bindVideoPriceView(v: View) {
        val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "视频价格设置"
        val tvSubmit = v.findViewById<View>(R.id.tv_submit)
        val tvExchange = v.findViewById<View>(R.id.tv_exchange)
        tvSubmit.setOnClickListener { v -> onVideoPriceSubmit(v) }
        tvExchange.clicks {
            val url = mViewModel?.settingResult?.value?.exchangeUrl ?: return@clicks
            WebActivity.start(this@ChargeSettingActivity, url)
        }
    }

    /**
     * Triggers onVideoPriceSelected with the current wheel position.
     */
    private fun onVideoPriceSubmit(v: View) {
        mVideoPriceOptions?.returnData()
    }


    /**
     * Same flow as initMsgPriceOptions, reading voiceFeeDetailList.
     */
    private fun initVoicePriceOptions() {
        mViewModel?.settingResult?.value ?: return
        val isEmpty = mViewModel?.settingResult?.value?.voiceFeeDetailList?.isEmpty() == true
        if(isEmpty){
           return
        }

        mVoicePriceOptions = OptionsPickerBuilder(this) { options1: Int, options2: Int, options3: Int, v: View ->
            onVoicePriceSelected(options1, options2, options3, v)
        }.setContentTextSize(20)
            .setSelectOptions(0, 1)
            .isDialog(true)
            .setLayoutRes(R.layout.view_constellation_update) { v: View ->
                bindVoicePriceView(v)
            }.setItemVisibleCount(5)
            .setLineSpacingMultiplier(2F)
            .isAlphaGradient(true)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .build()
        mVoicePriceOptions?.setPicker(mViewModel?.settingResult?.value?.voiceFeeDetailList)
        val dialog = mVoicePriceOptions?.dialog ?: return
        val lp = FrameLayout.LayoutParams(
            ScreenUtils2.getScreenWidth(),
            dp2px(350),
            Gravity.BOTTOM
        )
        lp.leftMargin = 0
        lp.rightMargin = 0
        mVoicePriceOptions?.dialogContainerLayout?.layoutParams = lp
        val dialogWindow = dialog.window ?: return
        dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setDimAmount(0.4f)

    }

    /**
     * Picks voiceFeeDetailList[options1].fee and sends it as voiceFee when it is non-empty, then
     * dismisses.
     */
    private fun onVoicePriceSelected(options1: Int, options2: Int, options3: Int, v: View) {

        val price = mViewModel?.settingResult?.value?.voiceFeeDetailList?.get(
            options1
        )?.fee ?: ""
        if (price.isNotEmpty()) {
            mViewModel?.updateSetting2(voiceFee = price)
        }
        mVoicePriceOptions?.dismiss()
    }

    /**
     * Unlike the other two pickers, the voice picker hides the exchange link.
     */
    private fun bindVoicePriceView(v: View) {
        val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "语音价格设置"
        val tvSubmit = v.findViewById<View>(R.id.tv_submit)
        val tvExchange = v.findViewById<View>(R.id.tv_exchange)
        tvExchange.setGone()
        tvSubmit.setOnClickListener { v -> onVoicePriceSubmit(v) }
    }


    /**
     * Triggers onVoicePriceSelected with the current wheel position.
     */
    private fun onVoicePriceSubmit(v: View) {
        mVoicePriceOptions?.returnData()


    }

    /**
     * Wires the toggle and price-row clicks. The toggles read their current selected state, which
     * onMessageSettingChanged sets from the bean.
     */
    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.btn_charge_voice_off).clicks {
            // Sends the inverse of what is shown. For example, a selected icon sends "False"; the
            // icon itself flips only when the updated setting comes back.
            val newState = !findViewById<ImageView>(R.id.btn_charge_voice_off).isSelected
            mViewModel?.updateSetting2(voiceAnswer = if (newState) "True" else "False")
        }
        findViewById<ImageView>(R.id.btn_charge_video_off).clicks {
            val newState = !findViewById<ImageView>(R.id.btn_charge_video_off).isSelected
            mViewModel?.updateSetting2(videoAnswer = if (newState) "True" else "False")
        }

        // Builds the picker on first use. If building fails because there is no data or the list
        // is empty, show is skipped.
        findViewById<View>(R.id.btn_charge_voice_price).clicks {
            if (mVoicePriceOptions == null) {
                initVoicePriceOptions()
            }
            mVoicePriceOptions?.show()
        }
        findViewById<View>(R.id.btn_charge_video_price).clicks {
            if (mVideoPriceOptions == null) {
                initVideoPriceOptions()
            }
            mVideoPriceOptions?.show()
        }
        findViewById<View>(R.id.v_charge_price).clicks {
            if (mMsgPriceOptions == null) {
                initMsgPriceOptions()
            }
            mMsgPriceOptions?.show()
        }
    }

    /**
     * 关于ViewModel的定义
     */
    @SuppressLint("SetTextI18n")
    private fun prepareViewModel() {
        val vm = ViewModelProvider(this).get(MessageSettingViewModel::class.java)
        mViewModel = vm
        // Drives the StatePageView with commonView's loading, content and error states.
        mViewModel?.loadState?.observe(this,
            Observer {
                onNetStateChanged(it)
            })
        // Each new MessageSettingBean redraws the whole screen.
        mViewModel?.settingResult?.observe(this) { bean ->
            onMessageSettingChanged(bean)
        }
    }


    /**
     * LOADING shows a loading text and SUCCESS shows the content. IDLE leaves the page unchanged.
     * Any other state shows an error whose retry button reloads through onRetryClick.
     */
    private fun onNetStateChanged(netState: NetState?) {
        netState ?: return
        when (netState.state) {
            NetStateType.LOADING -> {
                findViewById<StatePageView>(R.id.commonView).showLoading("加载中~！")
            }

            NetStateType.SUCCESS -> {
                findViewById<StatePageView>(R.id.commonView).showContent()
            }

            NetStateType.IDLE -> {}
            else -> {
                findViewById<StatePageView>(R.id.commonView).showError(message = "网络异常~！",
                    onRetry = { v: View ->
                        onRetryClick(v)
                    })
            }
        }
    }

    private fun onRetryClick(v: View) {
        // Reloads the setting. Results arrive again through the loadState and settingResult
        // observers.
        mViewModel?.queryInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun onMessageSettingChanged(data: MessageSettingBean?) {
        data ?: return
        // Hides the state page outright once data arrives, whatever loadState last showed.
        findViewById<StatePageView>(R.id.commonView).setGone()
        // A row is hidden when its fee list is null or empty. The click target is hidden along
        // with it, so that row's picker cannot be opened.
        if (data.msgFeeDetailList.isNullOrEmpty()) {
            findViewById<View>(R.id.v_charge_price).setGone()
            findViewById<TextView>(R.id.tv_charge_price_title).setGone()
            findViewById<TextView>(R.id.tv_charge_price).setGone()
        } else {
            findViewById<View>(R.id.v_charge_price).setVisible()
            findViewById<TextView>(R.id.tv_charge_price_title).setVisible()
            findViewById<TextView>(R.id.tv_charge_price).setVisible()
            // Appends the unit suffix to the current fee; msgFee "10" displays as "10金币/条".
            findViewById<TextView>(R.id.tv_charge_price).text = "${data.msgFee}金币/条"
        }
        if (data.voiceFeeDetailList.isNullOrEmpty()) {
            findViewById<View>(R.id.btn_charge_voice_price).setGone()
            findViewById<TextView>(R.id.tv_charge_voice_title).setGone()
            findViewById<TextView>(R.id.tv_charge_voice_price_status).setGone()
        } else {
            findViewById<View>(R.id.btn_charge_voice_price).setVisible()
            findViewById<TextView>(R.id.tv_charge_voice_title).setVisible()
            findViewById<TextView>(R.id.tv_charge_voice_price_status).setVisible()
            // Voice and video prices use a per-minute suffix, for example voiceFee "30" shows
            // "30金币/分钟".
            findViewById<TextView>(R.id.tv_charge_voice_price_status).text = "${data.voiceFee}金币/分钟"
        }
        if (data.videoFeeDetailList.isNullOrEmpty()) {
            findViewById<View>(R.id.btn_charge_video_price).setGone()
            findViewById<TextView>(R.id.tv_charge_video_title).setGone()
            findViewById<TextView>(R.id.tv_charge_video_price_status).setGone()
        } else {
            findViewById<View>(R.id.btn_charge_video_price).setVisible()
            findViewById<TextView>(R.id.tv_charge_video_title).setVisible()
            findViewById<TextView>(R.id.tv_charge_video_price_status).setVisible()
            findViewById<TextView>(R.id.tv_charge_video_price_status).text = "${data.videoFee}金币/分钟"
        }
        // The selected state mirrors the stored boolean, and the click handlers in initEvents
        // invert it when sending an update.
        findViewById<ImageView>(R.id.btn_charge_voice_off).isSelected = data.voiceAnswer
        findViewById<ImageView>(R.id.btn_charge_video_off).isSelected = data.videoAnswer
    }

    /**
     * Sets up the header, whose back button finishes the activity. It then registers the observers
     * before queryInfo, so the first results reach the UI.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        trackEvent("ChargeSettingClick")

        findViewById<HeaderPageView>(R.id.header_page).textTitle.text = "收费设置"
        findViewById<HeaderPageView>(R.id.header_page).imageViewBack.clicks {
            finish()
        }
        prepareViewModel()
        mViewModel?.queryInfo()
    }

    /**
     * Layout that holds every view id this class looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_charge
    }


}
