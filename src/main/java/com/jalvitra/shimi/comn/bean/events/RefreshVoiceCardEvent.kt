package com.jalvitra.shimi.comn.bean.events

/**
 * A call ended, so voice call cards should reload their counts.
 */
class RefreshVoiceCardEvent
