/*
 * A bottom gift panel that shows gifts or bag items in a four-column grid and sends the selected
 * one to the receiver held by the activity's SendGiftViewModel. Gift and bag lists arrive on two
 * LiveData, and the bagShown flag decides which one may fill the single adapter. showPage swaps
 * the content using the cached values. The selection lives on GiftAdapter.selectedGift, and send
 * builds a SendChatGiftForm from it. Results, the bag dot and the panel height reach the host
 * through SendGiftTransformViewModel.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.bean.beans.UserUpLevelBean
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.viewmodel.SendGiftTransformViewModel
import com.jalvitra.shimi.comn.viewmodel.SendGiftViewModel
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.GiftAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 礼物面板：礼物 / 背包两页、收礼人、余额与赠送。
 *
 * The host sets the receiver on the activity's SendGiftViewModel (targetUserId, targetUser, and
 * familyId in a family chat) before showing it; the "UserId" and "source_type" arguments come from
 * the route.
 */
@Route(path = "/message/fragment/SendGiftFragment")
class SendGiftFragment : BaseDialogFragment() {

    /**
     * Both view models come from the activity, so the host and the panel share the receiver, the
     * family and the send results.
     */
    private val mSendGiftViewModel: SendGiftViewModel by activityViewModels()
    private val mSendGiftTransformViewModel: SendGiftTransformViewModel by activityViewModels()

    private val giftAdapter = GiftAdapter()

    // Whether the bag page is shown rather than the gift page.
    private var bagShown = false

    /**
     * Read on each access; it is "Chat" when the route gave no source_type.
     */
    private val sourceType: String
        get() = arguments?.getString("source_type") ?: "Chat"

    /**
     * Registration lets levelUp receive level-up events while the panel is shown.
     */
    override fun isRegisterEventBus() = true

    override fun needFullScreen() = false

    override fun getLayoutId() = R.layout.fragment_send_gift

    override fun configDialog() {
        setupWindow(Gravity.BOTTOM)
    }

    override fun initViews() {
        val root = requireView()
        val argUserId = arguments?.getLong("UserId") ?: 0L
        // The route's user is used only when it is positive and the host has not set a receiver
        // yet, so a receiver set by the host takes precedence.
        if (argUserId > 0 && mSendGiftViewModel.targetUserId.value == null) {
            mSendGiftViewModel.targetUserId.value = argUserId
        }
        root.findViewById<RecyclerView>(R.id.recycler_gift).run {
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = giftAdapter
        }
        giftAdapter.setOnItemClickListener { _, _, position ->
            GiftAdapter.selectedGift = giftAdapter.getItem(position)
            giftAdapter.notifyDataSetChanged()
        }
        root.findViewById<TextView>(R.id.tv_tab_gift).clickHandler { showPage(false) }
        root.findViewById<TextView>(R.id.tv_tab_bag).clickHandler { showPage(true) }
        root.findViewById<TextView>(R.id.tv_recharge).clickHandler {
            NavigationHelper.handleTouchJump("Recharge", "")
        }
        root.findViewById<TextView>(R.id.tv_manage).clickHandler {
            // The receiver is handed to the host through manageUserId before the panel closes.
            mSendGiftTransformViewModel.manageUserId.value = mSendGiftViewModel.targetUserId.value
            dismiss()
        }
        root.findViewById<TextView>(R.id.tv_send).clickHandler { send() }
        initViewModel()
        // The gift list loads at once for the source type; the bag loads only when its tab is
        // opened.
        mSendGiftViewModel.loadGiftData(sourceType)
    }

    private fun initViewModel() {
        mSendGiftViewModel.giftDataLiveData.observe(this) { data ->
            if (data != null && !bagShown) giftAdapter.setNewInstance(data.giftList.toMutableList())
        }
        mSendGiftViewModel.giftListLiveData.observe(this) { list ->
            if (list != null && bagShown) giftAdapter.setNewInstance(list.toMutableList())
        }
        mSendGiftViewModel.bagChangeLiveData.observe(this) { changed ->
            mSendGiftTransformViewModel.giftDot.value = changed == true
            requireView().findViewById<View>(R.id.view_bag_dot).visibility = if (changed == true) View.VISIBLE else View.GONE
        }
        BalanceUtils.balance().observe(this) { beans ->
            requireView().findViewById<TextView>(R.id.tv_balance).text = (beans ?: 0L).toString()
        }
        mSendGiftViewModel.targetUserId.observe(this) { userId ->
            if (userId != null && userId > 0) {
                // LiveData also delivers the current value to this new observer, so a receiver set
                // earlier is looked up too. A familyId of 0 is passed when no family is set.
                mSendGiftViewModel.queryUserInfo(mSendGiftViewModel.familyId.value ?: 0L, userId)
            }
        }
        mSendGiftViewModel.groupUserLiveData.observe(this) { user ->
            if (user == null) return@observe
            requireView().findViewById<TextView>(R.id.tv_receiver).text = "送给 ${user.nickname}"
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_receiver).loadScaledImage(user.headPic, 28f, 28f)
            // The manage entry is for a member of the family chat the panel belongs to.
            val manage = requireView().findViewById<TextView>(R.id.tv_manage)
            // The manage entry shows only when familyId is above 0; otherwise it is hidden.
            if ((mSendGiftViewModel.familyId.value ?: 0L) > 0L) manage.setVisible() else manage.setGone()
        }
        mSendGiftViewModel.sendResult.observe(this) { result ->
            // A gift with a combo window closes the panel so the host's repeat button shows.
            if (result != null && result.ttl > 0) mSendGiftTransformViewModel.closeGiftPanel.value = true
            // After a send from the bag while the bag page is open, the bag is reloaded so the
            // counts stay current.
            if (result != null && bagShown && result.form?.fromBag == "True") mSendGiftViewModel.loadBagData()
        }
        mSendGiftViewModel.throwableLiveData.observe(this) { error ->
            if (error is ResponseError) {
                when (error.busiCode) {
                    // Codes 1001 and 1011 go to NavigationHelper.handleBusiError; every other
                    // ResponseError is shown as a toast.
                    1001, 1011 -> NavigationHelper.handleBusiError(error)
                    else -> ToastUtils.show(error.busiMessage)
                }
                // Cleared after handling, because the activity-scoped value would otherwise be
                // replayed to a new observer when the panel opens again.
                mSendGiftViewModel.throwableLiveData.value = null
            }
        }
    }

    /**
     * The flag is set first so the observers accept only the new page's list. The cached value
     * shows at once, and for the bag a fresh load follows that replaces the rows when it arrives.
     */
    private fun showPage(bag: Boolean) {
        bagShown = bag
        requireView().findViewById<TextView>(R.id.tv_tab_gift).isSelected = !bag
        requireView().findViewById<TextView>(R.id.tv_tab_bag).isSelected = bag
        if (bag) {
            giftAdapter.setNewInstance(mSendGiftViewModel.giftListLiveData.value?.toMutableList())
            mSendGiftViewModel.loadBagData()
        } else {
            giftAdapter.setNewInstance(mSendGiftViewModel.giftDataLiveData.value?.giftList?.toMutableList())
        }
    }

    private fun send() {
        // Nothing is sent without a selected gift and a receiver; each missing one shows its own
        // toast and returns.
        val gift: LiveGiftDto = GiftAdapter.selectedGift ?: run {
            ToastUtils.show("请选择礼物")
            return
        }
        val targetId = mSendGiftViewModel.targetUserId.value ?: run {
            ToastUtils.show("请选择收礼人")
            return
        }
        // A familyId of 0 or less is sent as null.
        val familyId = mSendGiftViewModel.familyId.value?.takeIf { it > 0 }
        // Each send is for a count of 1. fromBag is the string "True" or "False", the same form
        // the sendResult observer compares against.
        val form = SendChatGiftForm(
            friendId = targetId,
            chatGiftId = gift.chatGiftId,
            count = 1,
            fromBag = if (gift.bag) "True" else "False",
            prodType = gift.prodType,
            sourceType = sourceType,
            familyId = familyId
        )
        mSendGiftViewModel.sendChatGift(form, gift)
    }

    override fun onStart() {
        super.onStart()
        // Posted so the height is read after layout. If the view is gone by then, 0 is reported.
        view?.post { mSendGiftTransformViewModel.giftPanelHeight.value = view?.height ?: 0 }
    }

    override fun onStop() {
        super.onStop()
        // The value -1, rather than a measured height, tells the host that the panel has stopped.
        mSendGiftTransformViewModel.giftPanelHeight.value = -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(data: UserUpLevelBean) {
        // A new level may unlock gifts: the list is read again.
        if (isAdded) mSendGiftViewModel.loadGiftData(sourceType)
    }
}
