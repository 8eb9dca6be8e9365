/*
 * Holds words text and a Long wordsId, which default to empty and 0.
 */
package com.jalvitra.shimi.comn.bean.forms

class UpdateWordsForm(
    var words: String = "",
    var wordsId: Long = 0
) : SessionForm()
