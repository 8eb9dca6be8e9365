package com.jalvitra.shimi.core.ui.live

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * 用于收集异步线程进行取消观察
 */
internal val CompositeDisposableHolder: () -> CompositeDisposable = { CompositeDisposable() }
