/*
 * Each invoke gives a new MutableLiveData<String> that starts with no value.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

private val StringLiveData = object : Function0<MutableLiveData<String>> {

    override fun invoke() = MutableLiveData<String>()
}
