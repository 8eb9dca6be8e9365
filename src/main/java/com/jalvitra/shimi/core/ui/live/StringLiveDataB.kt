/*
 * Every invoke builds a separate MutableLiveData<String> holding no value yet.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

private val StringLiveDataB = object : Function0<MutableLiveData<String>> {

    override fun invoke() = MutableLiveData<String>()
}
