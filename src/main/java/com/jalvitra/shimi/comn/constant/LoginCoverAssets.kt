/*
 * Pairs a cover image with a video for each two-letter tag, as relative paths under config/app/.
 * The paths follow the pattern login_pager_cover_<tag> and login_pager_video_<tag>.mp4. A cover
 * and its video always share a tag, so adding a pair means adding both constants with the same
 * tag.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 登录页封面图 / 视频路径
 */
object LoginCoverAssets {

    const val LOGIN_PAGER_COVER_QP = "config/app/login_pager_cover_qp.webp"
    const val LOGIN_PAGER_VIDEO_QP = "config/app/login_pager_video_qp.mp4"

    const val LOGIN_PAGER_COVER_NP = "config/app/login_pager_cover_np.webp"
    const val LOGIN_PAGER_VIDEO_NP = "config/app/login_pager_video_np.mp4"

    const val LOGIN_PAGER_COVER_FY = "config/app/login_pager_cover_fy.webp"
    const val LOGIN_PAGER_VIDEO_FY = "config/app/login_pager_video_fy.mp4"

    const val LOGIN_PAGER_COVER_TQ = "config/app/login_pager_cover_tq.webp"
    const val LOGIN_PAGER_VIDEO_TQ = "config/app/login_pager_video_tq.mp4"

    const val LOGIN_PAGER_COVER_ZA = "config/app/login_pager_cover_za.webp"
    const val LOGIN_PAGER_VIDEO_ZA = "config/app/login_pager_video_za.mp4"

    const val LOGIN_PAGER_COVER_FA = "config/app/login_pager_cover_fa.webp"
    const val LOGIN_PAGER_VIDEO_FA = "config/app/login_pager_video_fa.mp4"

    const val LOGIN_PAGER_COVER_DY = "config/app/login_pager_cover_dy.webp"
    const val LOGIN_PAGER_VIDEO_DY = "config/app/login_pager_video_dy.mp4"

    /**
     * This cover is a .jpg and the next pair's cover is a .jpeg, while every other cover is .webp.
     * A path built from the tag with one fixed extension would therefore miss these two files.
     */
    const val LOGIN_PAGER_COVER_XU = "config/app/login_pager_cover_xu.jpg"
    const val LOGIN_PAGER_VIDEO_XU = "config/app/login_pager_video_xu.mp4"

    const val LOGIN_PAGER_COVER_JI = "config/app/login_pager_cover_ji.jpeg"
    const val LOGIN_PAGER_VIDEO_JI = "config/app/login_pager_video_ji.mp4"

    const val LOGIN_PAGER_COVER_BD = "config/app/login_pager_cover_bd.webp"
    const val LOGIN_PAGER_VIDEO_BD = "config/app/login_pager_video_bd.mp4"

    const val LOGIN_PAGER_COVER_XY = "config/app/login_pager_cover_xy.webp"
    const val LOGIN_PAGER_VIDEO_XY = "config/app/login_pager_video_xy.mp4"

    const val LOGIN_PAGER_COVER_JL = "config/app/login_pager_cover_jl.webp"
    const val LOGIN_PAGER_VIDEO_JL = "config/app/login_pager_video_jl.mp4"

    const val LOGIN_PAGER_COVER_SM = "config/app/login_pager_cover_sm.webp"
    const val LOGIN_PAGER_VIDEO_SM = "config/app/login_pager_video_sm.mp4"
}
