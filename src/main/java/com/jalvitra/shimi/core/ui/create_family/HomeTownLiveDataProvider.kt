/*
 * Supplies an empty MutableLiveData for home town data that holds the bean directly, not wrapped
 * in ReactiveData.
 */
package com.jalvitra.shimi.core.ui.create_family

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.EditHomeTownBean

/**
 * 籍贯信息LiveData
 */
object HomeTownLiveDataProvider : () -> MutableLiveData<EditHomeTownBean> {
    override fun invoke(): MutableLiveData<EditHomeTownBean> {
        return MutableLiveData()
    }
}
