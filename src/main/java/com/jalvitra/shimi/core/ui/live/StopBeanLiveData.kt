/*
 * Each call returns a new, empty MutableLiveData holding a StopBean.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.StopBean

internal val StopBeanLiveData: () -> MutableLiveData<StopBean> = { MutableLiveData() }
