/*
 * Keeps the logged-in user's session both in MMKV storage and in an in-memory Session cache. Each
 * setter writes its value to commonMMKV and, for most fields, also updates the cached Session if
 * one exists. Getters read storage directly, while the session property builds the cache from
 * storage on first use and returns that cache afterwards. saveSession installs a new Session and
 * writes all its fields through the setters, and clearSession drops the cache before writing empty
 * values. The sessionReady flag lives only in memory and starts false in each process.
 */
package com.jalvitra.shimi.comn.utils

import com.jalvitra.shimi.comn.database.table.Session
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.helper.NavigationHelper

object UserSession {
    /**
     * Null until saveSession or the first read of session; clearSession resets it, so the next
     * read rebuilds it from storage.
     */
    private var cachedSession: Session? = null
    private var sessionReady = false

    /**
     * These keys, and the inline string keys used further down, must match between each setter and
     * its getter; renaming one leaves values already stored on devices unreachable.
     */
    private const val sessionIdKey = "SESSION_ID_SM"
    private const val userIdKey = "USER_ID_SM"
    private const val nickNameKey = "NICK_NAME_SM"
    private const val headPicKey = "HEAD_PIC_SM"
    private const val userTypeKey = "USER_TYPE_SM"
    private const val voiceTokenKey = "VOICE_TOKEN_SM"
    private const val newUserKey = "NEW_USER_SM"
    private const val regCompleteKey = "REG_COMPLETE_SM"
    private const val rongImTokenKey = "RONG_IM_TOKEN_SM"
    private const val sexKey = "SEX_SM"
    private const val inviteCodeKey = "INVITE_CODE_SM"
    private const val adversionKey = "ADVERSION"
    private const val beautyLicensePathKey = "BEAUTY_LICENSE_PATH"
    private const val showClipboardPermissionKey = "ShowClipboardPermission"

    fun setOaidReported(b: Boolean) {
        MmkvStore.commonMMKV.encode("oaid_report", b)
    }

    fun setHeadPic(str: String) {
        if (cachedSession != null) {
            cachedSession!!.headPic = str
        }
        MmkvStore.commonMMKV.encode(headPicKey, str)
    }

    fun setInviteCode(str: String) {
        MmkvStore.commonMMKV.encode(inviteCodeKey, str)
    }

    fun setNewUser(b: Boolean) {
        if (cachedSession != null) {
            cachedSession!!.newUser = b
        }
        MmkvStore.commonMMKV.encode(newUserKey, b)
    }

    fun setNickname(str: String) {
        if (cachedSession != null) {
            cachedSession!!.nickname = str
        }

        MmkvStore.commonMMKV.encode(nickNameKey, str)
    }

    fun setRegComplete(b: Boolean) {
        if (cachedSession != null) {
            cachedSession!!.regComplete = b
        }
        MmkvStore.commonMMKV.encode(regCompleteKey, b)
    }

    fun setImToken(str: String) {
        // Non-empty tokens are stored encrypted by AesUtils, with NavigationHelper.getDebugTag()
        // as the second argument, and an empty token is stored as it is so getImToken can treat it
        // as absent; unlike most setters, this one does not touch the cached Session.
        var str = str
        if (str.isNotEmpty()) {
            str = AesUtils.aesEncrypt(str, NavigationHelper.getDebugTag())
        }
        MmkvStore.commonMMKV.encode(rongImTokenKey, str)
    }

    fun saveSession(session: Session) {
        // The cache is set before the setters run, so each setter writes back into this same
        // object; setUserId, setSex and setImToken only write storage, so the cached userId, sex
        // and imToken stay as passed in.
        cachedSession = session
        sessionReady=true
        setSessionId(session.sessionId)
        setUserId(session.userId)
        setNickname(session.nickname)
        setHeadPic(session.headPic)
        setUserType(session.userType)
        setVoiceToken(session.voiceToken)
        setNewUser(session.newUser)
        setRegComplete(session.regComplete)
        setImToken(session.imToken)
        setSex(session.sex)
    }

    fun setSessionId(str: String) {
        if (cachedSession != null) {
            cachedSession!!.sessionId = str
        }
        MmkvStore.commonMMKV.encode(sessionIdKey, str)
    }

    fun setSex(str: String) {
        MmkvStore.commonMMKV.encode(sexKey, str)
    }

    fun setShowClipboardPermission(value: Boolean) {
        MmkvStore.commonMMKV.encode(showClipboardPermissionKey, value)
    }

    /**
     * 用户ID
     */
    fun setUserId(i: Long) {
        MmkvStore.commonMMKV.encode(userIdKey, i)
    }


    fun setUserType(str: String) {
        if (cachedSession != null) {
            cachedSession!!.userType = str
        }
        MmkvStore.commonMMKV.encode(userTypeKey, str)
    }

    fun clearSession() {
        // The cache is cleared first, so the setters below write storage only; sex, invite code
        // and the other stored flags keep their values, and sessionReady is not changed.
        cachedSession = null
        setSessionId("")
        setUserId(0L)
        setNickname("")
        setHeadPic("")
        setUserType("")
        setVoiceToken("")
        setNewUser(false)
        setRegComplete(false)
        // Passing "" skips encryption, so getImToken returns "" afterwards.
        setImToken("")
        AppConfigHelper.instance.setUserInfo("")
    }


    fun getAdversion(): Int {
        return MmkvStore.commonMMKV.decodeInt(adversionKey, 0)
    }

    val voiceToken: String
        get() = MmkvStore.commonMMKV.decodeString(voiceTokenKey, "") ?: ""

    fun getBeautyLicensePath(): String {
        return MmkvStore.commonMMKV.decodeString(beautyLicensePathKey, "") ?: ""
    }
    // 读取是否展示欢迎隐私页面
    fun isWelcomePrivacyShown(): Boolean {
        return MmkvStore.commonMMKV.decodeBool("Welcome_privacy_Fragment", false)
    }

    fun isAppStarted(): Boolean {
        return MmkvStore.commonMMKV.decodeBool("APP_START", false)
    }
    /**
     * 用户头像
     */
    fun getHeadPic(): String {
        return MmkvStore.commonMMKV.decodeString(headPicKey, "") ?: ""
    }

    fun getInviteCode(): String? {
        // Unlike the other string getters, this keeps the nullable result of decodeString instead
        // of mapping it to "".
        return MmkvStore.commonMMKV.decodeString(inviteCodeKey, "")
    }

    fun isNewUser(): Boolean {
        return MmkvStore.commonMMKV.decodeBool(newUserKey, false)
    }

    /**
     * 用户昵称
     */
    fun getNickname(): String {
        return MmkvStore.commonMMKV.decodeString(nickNameKey, "") ?: ""
    }


    fun isOaidReported(): Boolean {
        return MmkvStore.commonMMKV.decodeBool("oaid_report", false)
    }

    fun isRegComplete(): Boolean {
        return MmkvStore.commonMMKV.decodeBool(regCompleteKey, false)
    }

    fun getImToken(): String {
        // The stored token is decrypted with the same second argument used in setImToken, and a
        // null decryption result comes back as "" rather than failing.
        val token = MmkvStore.commonMMKV.decodeString(rongImTokenKey, "")

        if (token != null) {
            if (token.isNotEmpty()) {
                log("新token")
                var decrypt = AesUtils.aesDecrypt(
                    token, NavigationHelper.getDebugTag()
                )
                if (decrypt == null) {
                    decrypt = ""
                }
                return decrypt
            }
        }
        return ""
    }

    val session: Session
        get() {
            // Built lazily from storage on the first read after start-up or after clearSession.
            // The imToken it holds is the decrypted value from getImToken, and later setters keep
            // the cache current, except setUserId, setSex and setImToken, which only write
            // storage.
            if (cachedSession == null) {
                cachedSession = Session()
                cachedSession!!.sessionId = getSessionId()
                cachedSession!!.nickname = getNickname()
                cachedSession!!.userId = getUserId()
                cachedSession!!.headPic = getHeadPic()
                cachedSession!!.userType = getUserType()
                cachedSession!!.voiceToken = voiceToken
                cachedSession!!.newUser = isNewUser()
                cachedSession!!.regComplete = isRegComplete()
                cachedSession!!.imToken = getImToken()
                cachedSession!!.sex = getSex()
            }
            return cachedSession!!
        }

    fun getSessionId(): String {
        return MmkvStore.commonMMKV.decodeString(sessionIdKey, "") ?: ""
    }

    fun getSex(): String {
        return MmkvStore.commonMMKV.decodeString(sexKey, "") ?: ""
    }

    fun isShowClipboardPermission(): Boolean {
        return MmkvStore.commonMMKV.decodeBool(showClipboardPermissionKey, false)
    }

    fun getUserId(): Long {
        return MmkvStore.commonMMKV.decodeLong(userIdKey, 0L)
    }

    fun getUserType(): String {
        return MmkvStore.commonMMKV.decodeString(userTypeKey, "") ?: ""
    }

    /**
     * Only saveSession and setSessionReady change this flag; it is not persisted, so it reads
     * false after a process restart until one of them runs.
     */
    fun isSessionReady(): Boolean {
        return sessionReady
    }

    fun setAdversion(i: Int){
        MmkvStore.commonMMKV.encode(adversionKey, i)
    }

    fun setVoiceToken(str: String) {
        if (cachedSession != null) cachedSession!!.voiceToken = str
        MmkvStore.commonMMKV.encode(voiceTokenKey, str)
    }

    // 设置是否展示欢迎隐私页面
    fun setWelcomePrivacyShown(b: Boolean) {
        MmkvStore.commonMMKV.encode("Welcome_privacy_Fragment", b)
    }

    // 设置美颜证书地址
    fun setBeautyLicensePath(str: String) {
        MmkvStore.commonMMKV.encode(beautyLicensePathKey, str)
    }

    fun setSessionReady(b: Boolean){
        this.sessionReady = b
    }

    fun setAppStarted(b: Boolean) {
        MmkvStore.commonMMKV.encode("APP_START", b)
    }
}
