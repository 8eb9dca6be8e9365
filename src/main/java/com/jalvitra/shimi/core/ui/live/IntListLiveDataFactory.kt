/*
 * Zero-argument factory that creates an empty MutableLiveData meant to hold an ArrayList of Int.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import java.util.ArrayList
import kotlin.jvm.functions.Function0

private object IntListLiveDataFactory : Function0<MutableLiveData<ArrayList<Int>>> {
    override fun invoke(): MutableLiveData<ArrayList<Int>> = MutableLiveData()
}
