/*
 * Each call returns a new, empty MutableLiveData holding a MenuActionItem value.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.MenuActionItem

internal val MenuActionItemLiveData: () -> MutableLiveData<MenuActionItem> = { MutableLiveData() }
