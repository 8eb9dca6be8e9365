package com.jalvitra.shimi.comn.constant

/**
 * @description 登录页资源路径
 */
object LoginAssetPath {

    /**
     * This is a relative path with no leading slash, under config/app/ like the LoginCoverAssets
     * paths.
     */
    const val LOGIN_TITLE_ANIM_PATH: String = "config/app/login_title_ani.webp"
}
