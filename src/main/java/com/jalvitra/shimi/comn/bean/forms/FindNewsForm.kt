/*
 * Declares no fields beyond those inherited from SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class FindNewsForm : SessionForm()
