package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

// Every field is a constructor property so that Parcelize writes it (continuePlay and playProcess
// travel through the bundle).
@Parcelize
class Playlet(
    var videoId: String = "",
    var videoName: String = "",
    var videoDesc: String = "",
    var cover: String = "",
    var dynamicCover: String = "",
    var favorite: Boolean = false,
    var isLike: Boolean = false,
    var current: Int = 1,
    var totalEpisode: Int = 0,
    var freeEpisode: Int = 0,
    var vipEpisode: Int = 0,
    var unlockEpisode: Int = 0,
    var motivationEpisode: Int = 0,
    var miniProgramEpisode: Int? = null,
    var clickEpisode: Int = 0,
    var miniProgramUrl: String = "",
    var finishStatus: String = "",
    var materialType: String = "",
    var playLogId: String = "",
    var continuePlay: Boolean = false,
    var playProcess: Long = 0,
    // The ad row shown after this playlet in the list, if any.
    var adInfo: ADInfo? = null
) : Parcelable, Serializable
