/*
 * Zero-argument factory that returns a new MutableLiveData for a HashMap of String to String, with
 * no initial map.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import java.util.HashMap
import kotlin.jvm.functions.Function0

private object StringMapLiveDataFactory : Function0<MutableLiveData<HashMap<String, String>>> {
    override fun invoke(): MutableLiveData<HashMap<String, String>> = MutableLiveData()
}
