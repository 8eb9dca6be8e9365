/*
 * Base AndroidViewModel that gives subclasses one network load state as LiveData.
 */
package com.jalvitra.shimi.comn.commonviewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.NetState

open class BaseApplicationViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Created on first access, with no value until one is set.
     */
    val loadState by lazy { MutableLiveData<NetState>() }
}
