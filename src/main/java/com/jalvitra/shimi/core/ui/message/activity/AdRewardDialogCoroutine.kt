/*
 * After a ten-second suspension, shows a common dialog fragment whose text holds a random number;
 * one action dismisses the given AlertDialog, the other dismisses it and retries the last message.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.AlertDialog
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.ext.showDialog
import kotlin.random.Random
import kotlinx.coroutines.delay

suspend fun adRewardDialogCoroutine(
    activity: PrivateConversationActivity,
    dialog: AlertDialog
) {
    delay(10 * 1000L)
    // Random.nextInt(30) returns 0 to 29, so the number in the text always falls in that range.
    activity.showDialogFragment(
        CommonDialogFragment.newInstance(
            content = "\u89c6\u9891\u592a\u706b\u7206\u5566\uff0c\u524d\u9762\u8fd8\u6709${Random.nextInt(
                30
            )}\u4eba\u6392\u961f\u9886\u53d6",
            confirmText = "\u514D\u5E7F\u544A\u804A\u5929",
            cancelText = "\u518D\u8BD5\u4E00\u6B21",
            cancelable = true,
            actions = CommonDialogFragment.DialogActionPair(
                DismissDialogAction(dialog),
                DismissAndRetryAction(dialog, activity)
            ),
            isReversed = true
        )
    )
    val dialogFragment = activity.findCommonDialogFragment()
    // The show call runs only when findCommonDialogFragment returns a non-null fragment.
    dialogFragment?.let { it.showDialog(activity, "CommonDialogFragment") }
}
