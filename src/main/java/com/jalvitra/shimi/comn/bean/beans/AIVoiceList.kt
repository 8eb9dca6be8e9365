/*
 * Holds system and user voice lists, both typed AISystemVoiceBean, defaulting empty.
 */
package com.jalvitra.shimi.comn.bean.beans

class AIVoiceList(
    var systemVoiceList: MutableList<AISystemVoiceBean> = ArrayList(),
    var userVoiceList: MutableList<AISystemVoiceBean> = ArrayList(),
)
