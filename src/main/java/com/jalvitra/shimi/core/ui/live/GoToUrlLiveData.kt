/*
 * Each call returns a new, empty MutableLiveData holding a GoToUrl.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.GoToUrl

internal val GoToUrlLiveData: () -> MutableLiveData<GoToUrl> = { MutableLiveData() }
