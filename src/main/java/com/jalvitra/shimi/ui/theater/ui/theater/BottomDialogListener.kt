/*
 * Handles the bottom action sheet of the followed list by action code, acting on the drama the
 * fragment holds as pressed.
 */
package com.jalvitra.shimi.ui.theater.ui.theater

import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.forms.ChangeFavoriteForm
import com.jalvitra.shimi.comn.manager.ViewModelManager

/**
 * The followed list's long-press sheet: "不再追该剧" unfollows the pressed drama; "取消" does nothing.
 */
class BottomDialogListener(private val fragment: HomeFollowTabFragment) : BottomActionDialog.ActionListener {
    override fun onAction(action: BottomAction) {
        // Any code other than "delete" is ignored.
        if (action.code == "delete") {
            // With no pressed item held, the action does nothing.
            val item = fragment.currentItem ?: return
            // Goes through the shared BanNiViewModel with the drama's videoId.
            ViewModelManager.banNiViewModel.toggleFavorite(item.videoId, ChangeFavoriteForm.Favorite)
        }
    }
}
