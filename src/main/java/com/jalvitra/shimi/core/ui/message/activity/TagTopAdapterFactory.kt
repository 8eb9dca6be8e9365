/*
 * Factory that builds a new IMTagTopAdapter on every call.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.core.adapter.IMTagTopAdapter

/** 创建 IMTagTopAdapter */
private object TagTopAdapterFactory : () -> IMTagTopAdapter {
    override fun invoke(): IMTagTopAdapter = IMTagTopAdapter()
}
