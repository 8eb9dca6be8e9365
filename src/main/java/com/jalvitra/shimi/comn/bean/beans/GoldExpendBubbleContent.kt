/*
 * Holds bubble text and an Int bubbleTime; both constructor parameters have defaults.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class GoldExpendBubbleContent(
    var bubbleContent: String = "",
    var bubbleTime: Int = 0
) : Serializable
