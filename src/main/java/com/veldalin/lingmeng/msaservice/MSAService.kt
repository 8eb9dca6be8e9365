/*
 * Gets the device OAID, first through the open-source DeviceID library and, if that reports an
 * error, through the MSA SDK with this service as its listener. Whichever callback succeeds stores
 * the value in mOaid, persists it in MMKV under "msa_oaid", and tells the view model which source
 * supplied it. getOaid returns only what has been stored so far, so right after init it may still
 * be empty.
 */
package com.veldalin.lingmeng.msaservice

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.github.gzuliyujiang.oaid.OAIDLog
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.interfaces.routerservice.IMSAService
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.SharedPrefs

/**
 *
 * msa服务
 */
@Route(path = "/msa_service/service/MSAService")
class MSAService : IMSAService, IIdentifierListener {
    /**
     * Empty until one of the two success callbacks runs.
     */
    private var mOaid: String = ""

    /**
     * 获取到的oaid通过supplier参数回传
     * @param isSupport boolean true是支持，false是不支持
     * @param supplier supplier对象为空，则说明不支持获取该类型标识符
     */
    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        log("OnSupport")
        // A null supplier returns early, leaving both mOaid and the MMKV entry unchanged.
        supplier ?: return
        mOaid = supplier.getOAID()
        MmkvStore.mmKV.encode("msa_oaid", mOaid)

        // The "msa" tag tells the view model this value came from the SDK path rather than
        // "OpenSource".
        ViewModelManager.banNiViewModel.onOaidObtained("msa")
    }

    //oaid
    override fun getOaid(): String {
        return mOaid
    }

    override fun init(context: Context?) {
        log("MSAService init")
        OAIDLog.enable()

        // 先通过开源 OAID 库获取，失败时改用 MSA SDK
        DeviceID.getOAID(context,
                object : IGetter {
                    override fun onOAIDGetComplete(result: String) {
                        mOaid = result
                        MmkvStore.mmKV.encode("msa_oaid", mOaid)

                        ViewModelManager.banNiViewModel.onOaidObtained("OpenSource")
                    }

                    override fun onOAIDGetError(error: Exception) {
                        // The MSA SDK is initialised only on this error path, and any OAID it
                        // finds arrives through OnSupport.
                        val errorCode = MdidSdkHelper.InitSdk(context, true, this@MSAService)
                        // 按初始化返回码记录是否支持 OAID
                        if (errorCode == 1008614) {
                            // Only that exact return code stores true; every other code stores
                            // false.
                            SharedPrefs.saveBoolean("Support_Oaid", true)
                        } else {
                            SharedPrefs.saveBoolean("Support_Oaid", false)
                        }
                    }
                })
    }
}
