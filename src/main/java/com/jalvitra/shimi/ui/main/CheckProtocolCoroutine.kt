/*
 * Sends the protocol string to userService.checkProtocol, unwraps an AgreementData and sets its
 * sign value into signLiveData.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.bean.beans.AgreementData
import com.jalvitra.shimi.comn.bean.forms.CheckProtocolForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun MainViewModel.runCheckProtocol(protocol: String) =
    userService.checkProtocol(CheckProtocolForm(protocol)).unwrapRoot<AgreementData>().let { signLiveData.value = it.sign }
