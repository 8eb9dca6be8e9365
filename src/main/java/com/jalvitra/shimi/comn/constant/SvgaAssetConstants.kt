package com.jalvitra.shimi.comn.constant

/**
 *@description: SVGA素材常量类
 */
object SvgaAssetConstants {

    /**
     * loading资源文件
     */
    val loadingSvga = "svga/loading.svga"

    /**
     * 飞机
     */
    val airplaneSvga = "svga/airplane.svga"

    /**
     * 飞艇
     */
    val airshipSvga = "svga/airship.svga"
}
