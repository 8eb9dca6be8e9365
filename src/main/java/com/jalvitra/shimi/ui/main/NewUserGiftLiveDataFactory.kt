/*
 * Supplies a new, empty LiveData holder for NewUserGiftBean values each time it is invoked.
 */
package com.jalvitra.shimi.ui.main

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.NewUserGiftBean

internal val NewUserGiftLiveDataFactory: () -> MutableLiveData<NewUserGiftBean> = { MutableLiveData() }
