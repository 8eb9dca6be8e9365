/*
 * Adds no members to SessionForm and gives it only a separate type name.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.forms.SessionForm

class RPRainSetResultForm : SessionForm()
