/*
 * A single Long wordsId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class WordsIdForm(
    var wordsId: Long = 0
) : SessionForm()
