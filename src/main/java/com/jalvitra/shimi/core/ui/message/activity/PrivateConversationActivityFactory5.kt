/*
 * Provides the activity's default ViewModel factory through a zero-argument function, letting
 * view-model lookup postpone fetching it.
 */
package com.jalvitra.shimi.core.ui.message.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class PrivateConversationActivityFactory5(private val activity: ComponentActivity) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
   /**
    * Every call returns the activity's current default factory, since nothing is kept between
    * invocations.
    */
   override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
