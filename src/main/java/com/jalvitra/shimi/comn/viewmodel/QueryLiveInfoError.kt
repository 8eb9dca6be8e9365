/*
 * An error handler for the live-info query that ignores the throwable and returns Unit.
 */
package com.jalvitra.shimi.comn.viewmodel

internal fun FamilyVoiceRoomViewModel.QueryLiveInfoError(e: Throwable) = Unit
