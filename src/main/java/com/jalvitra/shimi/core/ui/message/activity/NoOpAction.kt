package com.jalvitra.shimi.core.ui.message.activity

/** 空 lambda () -> Unit */
private object NoOpAction : () -> Unit { override fun invoke() {} }
