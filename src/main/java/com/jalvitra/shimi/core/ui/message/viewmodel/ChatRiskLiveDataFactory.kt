package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.ChatRiskInfo

/**
 * 风控信息
 */
internal val chatRiskLiveDataFactory = { -> MutableLiveData<ChatRiskInfo>() }
