/*
 * Pairs a keyword with a SingleInternetMeme list that is empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ShanMengBean : Serializable {
    var keyword: String = ""
    var data: List<SingleInternetMeme> = ArrayList()
}
