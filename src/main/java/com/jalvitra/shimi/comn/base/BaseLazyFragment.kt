/*
 * Runs lazyLoadData once per instance, on the first onResume, guarded by a one-shot flag.
 */
package com.jalvitra.shimi.comn.base

abstract class BaseLazyFragment : BaseFragment() {
    /**
     * 是否已经加载过数据
     */
    private var hasLoadedOnce = false  // 确保数据只加载一次

    /**
     * 懒加载方法，在可见状态下加载数据
     * 使用 onResume()，表示页面视图可见时加载一次
     */
    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    /**
     * 懒加载数据的方法，强制子类实现
     */
    abstract fun lazyLoadData()

    /**
     * 懒加载方法
     */
    private fun lazyLoad() {
        if (hasLoadedOnce) return  // 如果已加载，直接返回

        lazyLoadData()  // 调用子类实现的懒加载数据方法
        logger.info("开始加载数据-------------------------")
        // Set only after lazyLoadData returns, so a throw there leaves the flag false and the next
        // resume retries.
        hasLoadedOnce = true // 数据加载完成后，标记为已加载
    }
}
