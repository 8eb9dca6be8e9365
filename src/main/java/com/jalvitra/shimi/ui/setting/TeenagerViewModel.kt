package com.jalvitra.shimi.ui.setting

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel

/**
 * Shared by TeenagerActivity and its fragments through the activity's ViewModelStore: the fragments post
 * navigation actions, the activity performs them; the first password entry waits here for the confirmation.
 */
class TeenagerViewModel : BaseViewModel() {

    /** The action the activity performs next ("GoToPassword", "Back", "Finish" ...). */
    val pageAction = MutableLiveData<String>()

    /** The password of the "setPw" step, compared with the "confirmPw" entry. */
    val password = MutableLiveData<String>()

    /** The same LiveData as [pageAction], under the name the activity and TeenagerFragment use. */
    fun getActionLiveData(): MutableLiveData<String> = pageAction
}
