/*
 * Adds a serializable extData field to BaseOffsetBean; generated data-class equality compares only
 * extData.
 */
package com.jalvitra.shimi.comn.bean

import java.io.Serializable

data class ExtroBaseOffsetBean<T>(
    var extData: ExtBean = ExtBean(),
) : BaseOffsetBean<T>(), Serializable
