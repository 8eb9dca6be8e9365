/*
 * Adds no properties to SessionForm, so an instance carries no fields.
 */
package com.jalvitra.shimi.comn.bean.forms

class UserOnlineHeartForm : SessionForm()
