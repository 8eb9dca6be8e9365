/*
 * Inherits from SessionForm and adds nothing.
 */
package com.jalvitra.shimi.comn.bean.forms

class EvaluateForm : SessionForm()
