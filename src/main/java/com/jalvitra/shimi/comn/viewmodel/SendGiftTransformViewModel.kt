package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Signals between the gift panel and the page that hosts it (shared through the activity's
 * ViewModelStore).
 */
class SendGiftTransformViewModel : ViewModel() {

    // Panel height in px while open, -1 once it closes; the host moves its gift effects with it.
    val giftPanelHeight: MutableLiveData<Int> by lazy(IntLiveDataSupplier)

    // Whether the gift button shows its red dot (the bag has new items).
    val giftDot: MutableLiveData<Boolean> by lazy(SwitchLiveDataSupplier)

    // Set by the panel to ask the host to close it.
    val closeGiftPanel: MutableLiveData<Boolean> by lazy(FlagLiveDataSupplier)

    // A user picked in the panel for the family manager dialog; the host sets it back to null.
    val manageUserId: MutableLiveData<Long> by lazy(LongLiveDataSupplier)
}
