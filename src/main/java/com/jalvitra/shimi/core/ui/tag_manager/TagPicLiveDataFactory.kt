/*
 * A zero-argument function object that creates LiveData holders for nullable reactive tag picture
 * info.
 */
package com.jalvitra.shimi.core.ui.tag_manager

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.AuthTagPicInfo

internal object TagPicLiveDataFactory : () -> MutableLiveData<ReactiveData<AuthTagPicInfo>?> {

    override fun invoke(): MutableLiveData<ReactiveData<AuthTagPicInfo>?> {

        // Each call returns a separate instance that starts with no value.
        return MutableLiveData<ReactiveData<AuthTagPicInfo>?>()
    }
}
