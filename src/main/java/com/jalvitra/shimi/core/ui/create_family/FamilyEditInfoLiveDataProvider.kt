/*
 * Supplies an empty MutableLiveData for family edit info; every invocation builds a new holder
 * that holds no value until one is assigned.
 */
package com.jalvitra.shimi.core.ui.create_family

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyEditInfo

/**
 * 家庭编辑信息LiveData
 * 说明：具体数据在请求完成后赋值
 */
object FamilyEditInfoLiveDataProvider : () -> MutableLiveData<ReactiveData<FamilyEditInfo>> {
    override fun invoke(): MutableLiveData<ReactiveData<FamilyEditInfo>> {
        return MutableLiveData()
    }
}
