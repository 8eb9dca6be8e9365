/*
 * Adds no properties to SessionForm, so an instance carries no fields of its own.
 */
package com.jalvitra.shimi.comn.bean.forms

class LiveFollowForm : SessionForm()
