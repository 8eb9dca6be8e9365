package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/** What another user did on one of my posts: a like, or a comment with its text. */
class SingleActionInMessage : Serializable {
    var userId: Long = 0
    var nickname: String = ""
    var headPic: String = ""
    var postId: Long = 0
    var postContent: String = ""
    var content: String = ""
}
