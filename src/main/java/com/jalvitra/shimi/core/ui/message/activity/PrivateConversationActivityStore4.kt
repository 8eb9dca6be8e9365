/*
 * Supplies the activity's ViewModelStore through a zero-argument function, so the store is
 * obtained only when the function runs.
 */
package com.jalvitra.shimi.core.ui.message.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class PrivateConversationActivityStore4(private val activity: ComponentActivity) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
   /**
    * Only the activity is stored; the ViewModelStore is read anew on every call.
    */
   override fun invoke(): ViewModelStore = activity.viewModelStore
}
