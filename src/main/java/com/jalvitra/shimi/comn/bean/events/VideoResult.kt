/*
 * Declares no members, so an instance carries its type but no result data.
 */
package com.jalvitra.shimi.comn.bean.events

class VideoResult {
    //视频获取的结果
}
