/*
 * Each call creates a new, empty MutableLiveData holding ChatUser values.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.ChatUser

internal val chatUserLiveDataFactory = { -> MutableLiveData<ChatUser>() }
