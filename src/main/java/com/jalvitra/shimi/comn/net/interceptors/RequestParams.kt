/*
 * Gathers session, channel, device and network details into a map with short keys, and turns it
 * into a request body, either as JSON or as key=value pairs joined by "&". Each buildBody call
 * runs buildParams again, so the timestamp and every other value is read fresh each time. The
 * object also keeps shared state for the whole process: an encryption flag read lazily from MMKV
 * and written back by setEncrypted, AES keys stored by tid, and an RSA public key parsed once.
 * buildSignString is separate: it takes a JSON string and returns its non-empty values, sorted by
 * key and URL-encoded.
 */
package com.jalvitra.shimi.comn.net.interceptors

import android.os.Build
import android.text.TextUtils
import android.util.ArrayMap
import android.webkit.WebSettings
import android.webkit.WebView

import com.alibaba.fastjson.JSON
import com.jalvitra.shimi.comn.AppConfig
import com.jalvitra.shimi.comn.constant.PreferenceKeys
import com.jalvitra.shimi.comn.helper.ChannelInfo
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.RsaUtils
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.device.DeviceIdUtils

import java.net.URLEncoder
import java.security.PublicKey
import java.util.Collections
import java.util.Locale
import com.jalvitra.shimi.comn.utils.UserSession

object RequestParams {
    private const val publicKeyString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzBOuUL0jLovM3AUY4UtGwvMphxc5E7TPSD9m3u78iw0LqqoC+DfUcPG0GhEQBptHhKN75hRa0hWaBWI12UWgeavKNRoDXrZ2ot0mug6E2PbTriF2lHTamE/y2pivSmmtHgBTyMJSSkbm7YozFBfDxvb4sxZzq2pT3hVd30HjhawIDAQAB"
    /**
     * Null means the flag has not been read from storage yet; isEncrypted fills it on the first
     * call.
     */
    private var encrypted: Boolean? = null
    /**
     * Keyed by tid. putAesKey replaces any earlier key for the same tid, and getAesKey returns
     * null for a tid that was never stored.
     */
    private val aesKeys = HashMap<String, String>()
    /**
     * Parsed once, when RequestParams is first used; if parsing throws, the object cannot be
     * initialised.
     */
    private val publicKey: PublicKey = RsaUtils.getPublicKey(publicKeyString)

    /**
     * Worked out again on every read. It stays empty until the privacy welcome has been shown and
     * the channel is not excluded, and also when the lookup throws.
     */
    private val userAgent2: String
        get() {
            var userAgent = ""
            if (UserSession.isWelcomePrivacyShown() && !ChannelInfo.isExcluded) {
                try {
                    userAgent = if (Build.VERSION.SDK_INT >= 17) {
                        WebSettings.getDefaultUserAgent(CommonInit.instance.context)
                    } else {
                        WebView(CommonInit.instance.context).settings.userAgentString
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return userAgent
        }

    /**
     * 未设置时默认为加密
     */
    fun isEncrypted(): Boolean {
        if (encrypted == null) {
            // A missing key counts as true. After this, the cached value is used, so only
            // setEncrypted changes what later calls return.
            encrypted = MmkvStore.mmKV.decodeBool(PreferenceKeys.encryptedTagKey, true)
        }
        return encrypted!!
    }

    fun buildParams(): Map<String, String> {
        // LinkedHashMap keeps insertion order but ArrayMap does not, so the order of pairs in
        // buildBody output depends on the API level.
        val map: MutableMap<String, String> = if (Build.VERSION.SDK_INT < 19)
            LinkedHashMap()
        else
            ArrayMap()
        map["t"] = "A"
        if (UserSession.getSessionId().isNullOrEmpty().not()) map["s"] = UserSession.getSessionId()
        map["p"] = NavigationHelper.channel

        // ✅ 获取当前 UTC 时间戳
        val currentTimestamp = System.currentTimeMillis()

        // ✅ 转换为字符串，并赋值给 map["h"]
        map["h"] = currentTimestamp.toString()

        // Special channels always send the fixed value "B" in place of their channel name.
        if (CommonInit.instance.isSpecialChannel) {
            map["a"] = "B"
        } else {
            map["a"] = CommonInit.instance.channel
        }

        val flavor = ChannelInfo.flavor
        if (flavor.isNotEmpty()) {
            map["f"] = flavor
        }
        if(ChannelInfo.market.isNotBlank()){
            map["e"] = ChannelInfo.market
        }


        // Stored in upper case; if the stored value is empty, "i" is left out.
        val uuid = SharedPrefs.loadString("UUID", "").uppercase(Locale.getDefault())
        if (uuid.isNotEmpty()) {
            map["i"] = uuid
        }
        if (Build.MANUFACTURER.isNotEmpty()) {
            // Spaces in the manufacturer name become "+" here.
            map["d"] = URLEncoder.encode(
                Build.MANUFACTURER, "UTF-8"
            )
        }
        if (Build.MODEL.isNotEmpty()) {
            map["m"] = UrlHelper.encodeValue(Build.MODEL)
        }
        // The identifiers in this block are only sent after the privacy welcome has been shown;
        // before that, keys such as "w", "aid", "v", "o", "c", "x", "r" and "n" are absent.
        if (UserSession.isWelcomePrivacyShown()) {
            val unique = MmkvStore.mmKV.decodeString("msa_oaid")
            if(unique.isNullOrEmpty().not()) {
                map["w"] = unique?:""
            }
            val oaid = DeviceIdUtils.getOaid()
            if (oaid.isNotEmpty()) {
                map["aid"] = oaid
            }
            map["v"] = NavigationHelper.getAppId() + "." + AppConfig.versionName

            if (Build.VERSION.RELEASE.isNotEmpty()) {
                map["o"] = Build.VERSION.RELEASE
            }
            val campaign = ChannelInfo.campaign
            if (!campaign.isNullOrBlank()) {
                map["c"] = campaign
            }
            val androidId = DeviceIdUtils.getAndroidId()
            if (androidId.isNotEmpty()) {
                map["x"] = androidId
            }
            val operator = NetworkUtils.getCachedSubscriberId()
            // Only the start of the cached subscriber id is checked. For example, "46001…" gives
            // "U", and an id that matches none of the prefixes, including an empty one, leaves "r"
            // unset.
            if (operator.startsWith("46000")
                || operator.startsWith("46002")
                || operator.startsWith("46007")
            ) { //移动
                map["r"] = "M"
            } else if (operator.startsWith("46001") || operator.startsWith("46006")) { //联通
                map["r"] = "U"
            } else if (operator.startsWith("46003")) { //电信
                map["r"] = "T"
            }

            val networkTypeName = NetworkUtils.getNetworkTypeName()
            if (!TextUtils.isEmpty(networkTypeName)) {
                map["n"] = networkTypeName
            }
        }

        // "u" is always present. It is an empty string when no user agent could be read.
        map["u"] = URLEncoder.encode(userAgent2, "utf-8")
        return map
    }

    /**
     * isJson: true为json格式，false 为普通参数格式
     */
    fun buildBody(isJson: Boolean = true): String {
        // Values go into the form body unchanged, with no extra encoding. For example, {t=A, p=x}
        // becomes "t=A&p=x", in the map's iteration order.
        val params = buildParams()
        val body: String
        if (isJson) {
            body = JSON.toJSONString(params)
        } else {
            val stringBuilder = StringBuilder()
            for ((key, value) in params) {
                // The first pair gets no leading "&".
                if (stringBuilder.isEmpty()) {
                    stringBuilder.append("$key=$value")
                    continue
                }
                stringBuilder.append("&$key=$value")
            }
            body = stringBuilder.toString()
        }
        return body
    }

    fun putAesKey(tid: String, aesKey: String) {
        aesKeys[tid] = aesKey
    }

    fun getAesKey(tid: String): String? {
        return aesKeys[tid]
    }

    fun setEncrypted(encrypted: Boolean) {
        // The cache is updated before the value is saved, so later isEncrypted calls see it at
        // once, and it also survives a restart.
        this.encrypted = encrypted
        MmkvStore.mmKV
            .encode(PreferenceKeys.encryptedTagKey, encrypted)
    }

    fun getPublicKey2(): PublicKey {
        return publicKey
    }

    fun isEmpty(string: String?): Boolean {
        // True for both null and "".
        return !(string != null && string.isNotEmpty())
    }

    /**
     * 将参数按key排序后通过URLEncoder进行编码拼接
     */
    fun buildSignString(paramsString: String): String {
        if (paramsString.isBlank()) return ""
        // 将 json字符串转换成map
        var str = ""
        val jObject = JSON.parseObject(paramsString)
        val keys = ArrayList(jObject.keys)
        // Keys are sorted in natural String order, so upper-case keys come before lower-case ones.
        Collections.sort(keys)
        for (k in keys) {
            val v = jObject.getString(k)
            // Values that are null or "" are skipped. For example, {"b":"x y","a":"","c":1} gives
            // "b=x%20y&c=1".
            if (isEmpty(v)) continue
            // URLEncoder.encode() 会将空格转换成+号，这里替换为%20
            val assic = URLEncoder.encode(v, "UTF-8").replace("+", "%20")
            val s = "$k=$assic"
            str = if ("" == str) {
                s
            } else {
                str + "&" + s
            }
        }
        return str
    }

}
