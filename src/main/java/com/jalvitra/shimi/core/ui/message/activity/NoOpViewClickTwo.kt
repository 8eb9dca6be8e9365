package com.jalvitra.shimi.core.ui.message.activity

import android.view.View

/** 再一空 */
private object NoOpViewClickTwo : (View) -> Unit { override fun invoke(view: View) {} }
