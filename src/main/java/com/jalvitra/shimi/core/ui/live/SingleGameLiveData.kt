/*
 * Each call returns a new, empty MutableLiveData holding a SingleGame.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SingleGame

internal val SingleGameLiveData: () -> MutableLiveData<SingleGame> = { MutableLiveData() }
