/*
 * An empty subclass of SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class FeelLikeForm : SessionForm()
