/*
 * Loads registration page info, keeps only its groupDesc, and ignores the rest of the response.
 */
package com.jalvitra.shimi.viewmodel

import com.jalvitra.shimi.comn.ext.unwrapRoot


/**
 * 获取注册页信息，并写入分组描述。
 */
suspend fun FillInformationViewModel.getRegPageInfoCoroutine() {
    groupDesc.value = userService.getRegPageInfo().unwrapRoot().groupDesc
}
