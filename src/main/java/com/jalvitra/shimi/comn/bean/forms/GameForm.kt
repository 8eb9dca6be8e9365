/*
 * A single Int gameId, zero by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class GameForm(
    var gameId: Int = 0
) : SessionForm()
