/*
 * One newcomer task: a description, a status string and an award cash amount, all Parcelable.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NewcomerTask(
    var taskDesc: String = "",
    var status: String = "",
    var awardCash: String = ""
) : Parcelable
