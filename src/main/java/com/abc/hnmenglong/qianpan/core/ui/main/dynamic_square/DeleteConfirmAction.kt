/*
 * Deletes the post in fragment.currentItem through banNiViewModel, or does nothing when none is
 * set.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

class DeleteConfirmAction(private val fragment: QPDynamicTabFragment) : () -> Unit {
    override fun invoke() {
        fragment.banNiViewModel.deletePost(fragment.currentItem?.postId ?: return)
    }
}
