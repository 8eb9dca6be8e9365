/*
 * Declares an empty Serializable type; it has no fields or methods of its own.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class HomePlayLikeBean : Serializable
