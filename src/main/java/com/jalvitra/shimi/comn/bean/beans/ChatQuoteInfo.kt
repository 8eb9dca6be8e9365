package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable: callers pass it to the chat screen with Bundle.putParcelable.
@Parcelize
class ChatQuoteInfo(
    // "Post" at every call site.
    var quoteType: String = "",
    var postId: Long = 0,
    // "Video" or "Pic".
    var postType: String = "",
    var content: String = "",
    var pic: String = "",
    var userId: Long = 0,
) : Parcelable
