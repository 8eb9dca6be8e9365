/*
 * Declares nothing beyond the inherited SessionForm members.
 */
package com.jalvitra.shimi.comn.bean.forms

class CreateAccountForm : SessionForm()
