package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SwitchBean
import java.util.ArrayList

/**
 * [SwitchBean]的集合
 */
internal val SwitchBeanListLiveData: () -> MutableLiveData<ArrayList<SwitchBean>> = { MutableLiveData() }
