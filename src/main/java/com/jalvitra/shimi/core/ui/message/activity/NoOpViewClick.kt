package com.jalvitra.shimi.core.ui.message.activity

import android.view.View

/** 空点击 */
private object NoOpViewClick : (View) -> Unit { override fun invoke(view: View) {} }
