/*
 * Each invoke creates a new, empty MutableLiveData holding FamilySignIn results wrapped in
 * ReactiveData; observers see nothing until a value is set.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FamilySignIn

internal object FamilySignInLiveData :
    Function0<MutableLiveData<ReactiveData<FamilySignIn>>> {
    override fun invoke(): MutableLiveData<ReactiveData<FamilySignIn>> =
        MutableLiveData<ReactiveData<FamilySignIn>>()
}
