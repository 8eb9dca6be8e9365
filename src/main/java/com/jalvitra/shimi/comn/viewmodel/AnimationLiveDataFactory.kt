/*
 * A no-argument function object that returns a new, empty MutableLiveData for HomeAnimationBean on
 * every call.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.HomeAnimationBean

internal object AnimationLiveDataFactory : () -> MutableLiveData<HomeAnimationBean> {
    override fun invoke(): MutableLiveData<HomeAnimationBean> {
        return MutableLiveData()
    }
}
