/*
 * Lambda that creates a new TopActFlipAdapter on each invocation.
 */
package com.abc.hnmenglong.qianpan.core.ui.message

val TopActFlipAdapterFactory = { TopActFlipAdapter() }
