package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.bean.beans.AgreementData
import com.jalvitra.shimi.comn.bean.forms.CheckProtocolForm
import com.jalvitra.shimi.comn.ext.toSuccessData

/**
 * Only the sign field is published; setting value requires the main thread.
 */
private suspend fun MainViewModel.runCheckProtocol(protocol: String) =
    userService.checkProtocol(CheckProtocolForm(protocol)).toSuccessData<AgreementData>().let { signLiveData.value = it.sign }
