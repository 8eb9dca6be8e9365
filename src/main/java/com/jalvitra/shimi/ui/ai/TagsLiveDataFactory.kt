/*
 * Creates a new MutableLiveData for AITags, with no initial value, on each call.
 */
package com.jalvitra.shimi.ui.ai

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AITags

object TagsLiveDataFactory : () -> MutableLiveData<AITags> {
    override fun invoke(): MutableLiveData<AITags> = MutableLiveData()
}
