/*
 * Creates a new BannerImageLoader on every invocation, so each caller gets its own instance.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.adapter.BannerImageLoader
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

internal object AdapterFactory : Lambda<BannerImageLoader>(0), Function0<BannerImageLoader> {
    @Override
    override fun invoke(): BannerImageLoader = BannerImageLoader()
}
