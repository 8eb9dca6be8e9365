package com.jalvitra.shimi.comn.bean.forms

/** The episodes of one drama, a page at a time. */
class VideoDetailForm(
    var videoId: String = "",
    var page: Int = 1,
    var pageSize: Int = 30
) : SessionForm()
