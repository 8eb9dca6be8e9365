/*
 * Callable singleton producing empty LiveData holders for a SocialListBean.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.SocialListBean

object SocialListLiveDataFactory : () -> MutableLiveData<SocialListBean> {
    /**
     * Each call returns a fresh holder with no value set.
     */
    override fun invoke() = MutableLiveData<SocialListBean>()
}
