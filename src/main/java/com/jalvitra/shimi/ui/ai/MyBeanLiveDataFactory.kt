/*
 * Each invocation yields a new, empty MutableLiveData holding AIMyBean values.
 */
package com.jalvitra.shimi.ui.ai

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AIMyBean

object MyBeanLiveDataFactory : () -> MutableLiveData<AIMyBean> {
    override fun invoke() = MutableLiveData<AIMyBean>()
}
