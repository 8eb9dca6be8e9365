/*
 * Declares no properties beyond those of SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class GroupIdForm : SessionForm()
