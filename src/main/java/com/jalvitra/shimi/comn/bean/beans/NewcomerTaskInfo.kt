/*
 * A Parcelable newcomer task list with its total award and a touchType/touchValue tap target.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NewcomerTaskInfo(
    var totalAwardCash: String = "",
    var taskList: List<NewcomerTask> = ArrayList(),
    var touchType: String = "",
    var touchValue: String = ""
) : Parcelable
