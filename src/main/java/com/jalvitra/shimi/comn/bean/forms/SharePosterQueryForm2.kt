/*
 * Pairs a required share key type with an optional related id and implements no serialization
 * interface.
 */
package com.jalvitra.shimi.comn.bean.forms

class SharePosterQueryForm2(
        /** 业务类型 */
        var shareKeyType: String,
        /** 业务关联的id */
        var relateId: String? = null)
