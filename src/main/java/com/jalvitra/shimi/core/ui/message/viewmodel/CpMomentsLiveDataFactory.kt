package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.CpMoments

/**
 * CP动态LiveData工厂
 *
 * 创建RootListData<CpMoments>类型的MutableLiveData
 *
 * @return MutableLiveData<RootListData<CpMoments>> CP动态列表LiveData
 *
 * @see MutableLiveData
 * @see RootListData
 * @see CpMoments
 */
internal object CpMomentsLiveDataFactory : () -> MutableLiveData<RootListData<CpMoments>> {
    /**
     * Each call returns a separate instance. Its value stays null until a loader sets the first
     * page, so observers get nothing until then.
     */
    override fun invoke(): MutableLiveData<RootListData<CpMoments>> = MutableLiveData()
}
