/*
 * Keeps a process-wide map from each Activity to the dialogs registered on it, alongside small
 * adapter and chat-message helpers. addDialog and setDialogs fill an activity's list.
 * dismissDialogs dismisses every listed dialog and then drops that activity's map entry.
 */
package com.jalvitra.shimi.comn.ext

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.ActivityDialog
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.utils.ConversationConverter
import io.rong.imlib.model.Message
import java.util.HashMap

// Dialogs registered per activity so they can be dismissed together
private val dialogsByActivity = HashMap<Activity, java.util.Vector<ActivityDialog>>()

fun <T> BaseQuickAdapter<T, BaseViewHolder>.appendItems(newList: List<T>) {
    // What gets appended to the adapter is the result of merging with the current data, not
    // newList itself.
    val mergedList = DensityUtils.merge(newList, data)
    addData(mergedList)
}

/**
 * On first access this creates an empty list and stores it, so later adds to the returned list
 * stay in the map.
 */
fun Activity.getDialogs(): java.util.Vector<ActivityDialog> {
    return dialogsByActivity[this] ?: run {
        val vector = java.util.Vector<ActivityDialog>()
        dialogsByActivity[this] = vector
        vector
    }
}

fun Activity.dismissDialogs() {
    val dialogs = getDialogs()
    dialogs.forEach { it.dismiss() }
    // Because the entry is removed, the next getDialogs or addDialog starts with a fresh empty
    // list.
    dialogsByActivity.remove(this)
}

fun Activity.addDialog(dialog: ActivityDialog) {
    val dialogs = getDialogs()
    dialogs.add(dialog)
    dialogsByActivity[this] = dialogs
}

fun Message.parseMessage(uuid: String? = null): ChatParseMessage {
    val message = ConversationConverter.toChatParseMessage(this)
    // A null uuid keeps whatever mUUID the converter produced, and a non-null one replaces it.
    uuid?.let { message.mUUID = it }
    return message
}

fun Activity.setDialogs(value: java.util.Vector<ActivityDialog>) {
    dialogsByActivity[this] = value
}
