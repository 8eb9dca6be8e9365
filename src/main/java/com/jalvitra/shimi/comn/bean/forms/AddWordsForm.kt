/*
 * Wraps one required words string in a Serializable holder.
 */
package com.jalvitra.shimi.comn.bean.forms

import java.io.Serializable

class AddWordsForm(
    var words: String
) : Serializable
