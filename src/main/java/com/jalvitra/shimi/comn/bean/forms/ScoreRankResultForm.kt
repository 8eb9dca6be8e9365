/*
 * Serializable pair of a nullable program id and an offset that starts at 0.
 */
package com.jalvitra.shimi.comn.bean.forms

import java.io.Serializable

class ScoreRankResultForm(
	/** 节目id */
	var programId: Long? = null,

	/** 偏移量 */
	var offset: Int = 0
) : Serializable
