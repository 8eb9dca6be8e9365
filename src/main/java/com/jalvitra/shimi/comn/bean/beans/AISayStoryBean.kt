/*
 * Serializable holder for one prologue string, empty until set.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AISayStoryBean : Serializable {
    var prologue: String = ""
}
