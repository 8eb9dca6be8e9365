/*
 * Serializable holder for a follow string, a stranger flag and toast text.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FollowBean(
        var follow: String = "", var stranger: Boolean = false, var toastMsg: String = ""
) : Serializable
