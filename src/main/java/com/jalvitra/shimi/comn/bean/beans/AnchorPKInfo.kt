/*
 * Wraps a mutable list of SingleAnchorPkInfo entries, empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

class AnchorPKInfo(var detailList: MutableList<SingleAnchorPkInfo> = ArrayList())
