package com.jalvitra.shimi.comn.bean.events

/**
 *
 * 恢复首页剧集的播放
 */
class ResumeHomePlay {
}
