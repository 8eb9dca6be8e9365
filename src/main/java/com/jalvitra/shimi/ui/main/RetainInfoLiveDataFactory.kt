/*
 * Supplies a new, empty LiveData holder for ReactiveData-wrapped RetainInfo values each time it is
 * invoked.
 */
package com.jalvitra.shimi.ui.main

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.RetainInfo

internal val RetainInfoLiveDataFactory: () -> MutableLiveData<ReactiveData<RetainInfo>> = { MutableLiveData() }
