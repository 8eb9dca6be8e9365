/*
 * Every setting is nullable and null by default, so any subset can be filled; privateMsgFee is an
 * Int, while voiceFee, videoFee and msgFee are Strings.
 */
package com.jalvitra.shimi.comn.bean.forms

class SettingForm(
    var privateMsgFee: Int? = null,
    var foldMsg: String? = null,
    var answer: String? = null,
    var privateMsgRemind: String? = null,
    var followRemind: String? = null,
    var msgRemind: String? = null,
    var voiceAnswer: String? = null,
    var voiceFee: String? = null,
    var videoAnswer: String? = null,
    var videoFee: String? = null,
    var redRedPacket: String? = null,
    var msgFee: String? = null,
    var videoMatch: String? = null
) : SessionForm()
