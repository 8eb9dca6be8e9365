package com.jalvitra.shimi.comn.bean.forms

// Two endpoints share this body: the reward call sends (rewardId, amount), the bubble query sends
// (videoId, episode, redBagType) positionally, hence the secondary constructor.
class RedBagRewardForm(
    var rewardId: Int? = null,
    var amount: Int? = null
) : SessionForm() {
    var videoId: String? = null
    var episode: Int? = null
    var redBagType: String? = null

    constructor(videoId: String?, episode: Int?, redBagType: String?) : this() {
        this.videoId = videoId
        this.episode = episode
        this.redBagType = redBagType
    }
}
