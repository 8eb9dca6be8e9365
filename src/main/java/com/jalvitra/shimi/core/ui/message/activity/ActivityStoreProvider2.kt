/*
 * Function object returning the given activity's ViewModelStore, so ViewModels kept there share
 * that activity's lifetime.
 */
package com.jalvitra.shimi.core.ui.message.activity

import androidx.activity.ComponentActivity

/**
 * ViewModel store provider lambda.
 */
class ActivityStoreProvider2(private val activity: ComponentActivity) : () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return activity.viewModelStore
    }
}
