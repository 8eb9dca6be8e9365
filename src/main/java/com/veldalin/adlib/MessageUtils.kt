/*
 * Declares an empty checkMessage, which Java callers reach as MessageUtils.checkMessage.
 */
@file:JvmName("MessageUtils")

package com.veldalin.adlib

fun checkMessage(message: String) {}
