/*
 * Declares nothing beyond what it inherits from SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class AIRechargeForm : SessionForm()
