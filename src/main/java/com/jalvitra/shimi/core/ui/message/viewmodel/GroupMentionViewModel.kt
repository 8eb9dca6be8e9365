/*
 * Keeps track of @-mention spans inside an EditText, so that each mentioned user's text can be
 * added, shifted and deleted as one unit. addMentionUser records a user's start and end offsets
 * and can insert the text. onTextChange drops any mention the cursor has split and shifts the
 * later ones. onDeleteClick removes a whole mention when the cursor sits at its end. All of these
 * read and change mentionUserList, and they need editText to be set first.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import android.widget.EditText

import com.jalvitra.shimi.comn.bean.MentionUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.utils.ToastUtils

class GroupMentionViewModel : BaseViewModel() {
    val mentionUserList = mutableListOf<MentionUserInfo>() //已经@的用户列表
    var editText: EditText? = null

    fun addMentionUser(userInfo: MentionUserInfo, needAt: Boolean = false, needInsertContent: Boolean = true) {
        var length: Int
        if (needAt) {
            length = "@${userInfo.nickname} ".length
        } else {
            length = "${userInfo.nickname} ".length
        }
        val contentLength = editText?.text?.toString()?.length ?: 0
        // The whole input is capped at 60 characters. For example, 55 existing characters plus
        // "@Ann " (5) passes, but 56 plus 5 is rejected.
        if (contentLength + length > 60) {
            ToastUtils.show("输入长度超限无法添加@内容")
            return
        }
        // With no EditText attached, nothing is recorded.
        val editIndex = editText?.selectionStart ?: return
        val brokenItem = getBrokenMentionedUser(editIndex)
        if (brokenItem != null) {
            mentionUserList.remove(brokenItem)
        }
        // When needAt is false, the span also takes in the character just before the cursor. For
        // example, cursor 4 and "Ann " give start 3 and end 8.
        userInfo.start = if (needAt) editIndex else editIndex - 1
        userInfo.end = editIndex + length
        if (needInsertContent) {
            if (needAt) {
                editText?.editableText?.insert(editIndex, "@${userInfo.nickname} ")
            } else {
                editText?.editableText?.insert(editIndex, "${userInfo.nickname} ")
            }
            editText?.setSelection(editIndex + length)
        }
        mentionUserList.add(userInfo)
    }

    fun onTextChange(cursorPos: Int, offset: Int) {
        val brokenItem = getBrokenMentionedUser(cursorPos)
        if (brokenItem != null) {
            mentionUserList.remove(brokenItem)
        }
        offsetMentionedBlocks(cursorPos, offset)
    }

    //删除光标前整个已@的内容，并把输入框光标移到删除处
    fun onDeleteClick(cursorPos: Int) {
        // A cursor at 0 has nothing before it to delete.
        if (mentionUserList.isNullOrEmpty() || cursorPos <= 0) return
        val deleteItem = getDeleteMentionedUser(cursorPos)
        if (deleteItem != null) {
            mentionUserList.remove(deleteItem)
            // Removes the nickname's length plus one characters, ending at the cursor, and leaves
            // the cursor at the start of the removed range.
            editText?.editableText?.delete(cursorPos - deleteItem.nickname.length - 1, cursorPos)
            editText?.setSelection(cursorPos - deleteItem.nickname.length - 1)
        }
    }

    //获取光标落在其@内容内部的用户
    private fun getBrokenMentionedUser(editIndex: Int): MentionUserInfo? {
        for (item in mentionUserList) {
            // Only positions strictly inside the span count. For start 3 and end 8, cursor
            // positions 4 to 7 match, but 3 and 8 do not.
            if (editIndex in item.start + 1..item.end - 1) {
                return item
            }
        }
        return null
    }

    //按editIndex获取已@的用户
    private fun getDeleteMentionedUser(editIndex: Int): MentionUserInfo? {
        for (item in mentionUserList) {
            if (editIndex == item.end) {
                return item
            }
        }
        return null
    }

    //用户修改了内容，要对所有后面的已@内容位置重新标记
    //内容变长就往后延伸，内容变短就往前拉扯
    private fun offsetMentionedBlocks(editIndex: Int, offsetPosition: Int) {
        for (item in mentionUserList) {
            // Only mentions starting at or after the edit point move. The offset is negative when
            // text was removed.
            if (editIndex <= item.start) {
                item.start += offsetPosition
                item.end += offsetPosition
            }
        }
    }
}
