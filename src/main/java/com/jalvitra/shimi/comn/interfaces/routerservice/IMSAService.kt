package com.jalvitra.shimi.comn.interfaces.routerservice

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 设备标识(OAID)服务，路由 "/msa_service/service/MSAService"
 */
interface IMSAService : IProvider {
    // 获取到的 OAID，未获取到时为空串
    fun getOaid(): String
}
