/*
 * Sets the current action to Replace_head, then opens the cover picture picker.
 */
package com.jalvitra.shimi.core.ui.homepage

class ReplaceHeadCallback(val activity: EditInfoActivity) : () -> Unit {
    override fun invoke() {
        EditInfoActivity.setCurrentAction(activity, "Replace_head")
        EditInfoActivity.pickCoverPic(activity)
    }

}
