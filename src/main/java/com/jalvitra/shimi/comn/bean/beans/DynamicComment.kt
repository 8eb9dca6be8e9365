package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class DynamicComment : Serializable {
    var commentId: Long = 0
    // Id of the top-level comment a reply belongs to; 0 for a top-level comment.
    var firstCommentId: Long = 0
    var userId: Long = 0
    var nickname: String = ""
    var headPic: String = ""
    var headRealPeople: Boolean = false
    var authMark: String = ""
    // "True" when the author is the post's author.
    var originalPoster: String = ""
    var replyNickname: String = ""
    // "True" when the replied-to user is the post's author.
    var originalReply: String = ""
    var content: String = ""
    var createTime: String = ""
    var hasPraise: Boolean = false
    var praiseNum: Int = 0
    var commentNum: Int = 0
    var shareNum: Int = 0
    var hasMore: Boolean = false
    var secondComments: List<DynamicComment> = ArrayList()
}
