/*
 * An empty subclass of SessionForm with no added fields.
 */
package com.jalvitra.shimi.comn.bean.forms

class CreatePkForm : SessionForm()
