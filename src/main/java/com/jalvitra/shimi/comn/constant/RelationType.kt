package com.jalvitra.shimi.comn.constant

object RelationType {
    /**
     * "Friend" is also the value of PageRoute.friend, so the object being compared against decides
     * the meaning.
     */
    const val friend = "Friend"//好友
    const val follow = "Follow"//关注
    const val fan = "Fan"//粉丝
    const val visit = "Visit"//访客
    const val intimate = "Intimate"//密友
}
