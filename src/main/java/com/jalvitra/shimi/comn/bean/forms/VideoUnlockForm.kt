package com.jalvitra.shimi.comn.bean.forms

// The gold auto-pay call passes false as the second argument; the ad unlock call omits it.
class VideoUnlockForm(
    var videoId: Int = 0,
    var adUnlock: Boolean = true
) : SessionForm()
