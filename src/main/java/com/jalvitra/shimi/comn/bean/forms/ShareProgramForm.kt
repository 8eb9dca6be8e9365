/*
 * Carries a nullable program id on top of the fields it inherits from SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class ShareProgramForm(

	/** 节目id */
	var programId: Long? = null) : SessionForm(){}
