/*
 * Empty class whose instances can be told apart only by their type.
 */
package com.jalvitra.shimi.comn.bean.events

class VoiceSignEvent {
}
