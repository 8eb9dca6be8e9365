/*
 * Event carrying an optional AnchorPKInfo; pkInfo is null unless supplied.
 */
package com.jalvitra.shimi.comn.bean.beans

class AnchorPKStartEvent(var pkInfo: AnchorPKInfo? = null)
