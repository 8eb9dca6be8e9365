/*
 * Holds saved words text and its id, both settable through the constructor.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleUsefulWords(
    var wordsContent: String = "",
    var wordsId: Long = 0
) : Serializable
