/*
 * Gathers chat-side helpers into one singleton with no state of its own: clipboard access, colour
 * parsing, preference keys, JSON decoding of room command payloads, and rules for whether a
 * message is shown. Many helpers need CommonInit.instance to hold an application context before
 * they are called, and the key builders put UserSession.getUserId() into their keys, so a key
 * built before login differs from one built after. The command parsers share one path: a JSON
 * array in message.data, its first BaseData element, then that element's data object. The
 * exception-message helpers and the dynamic-message helpers keep small records in SharedPrefs, and
 * each read has to use the same key format as its write.
 */
package com.jalvitra.shimi.comn.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.BaseData
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.StyleParam
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.MessageRedPackageBean
import com.jalvitra.shimi.comn.bean.beans.PlayInfo
import com.jalvitra.shimi.comn.bean.beans.RoomUserChatExtra
import com.jalvitra.shimi.comn.bean.beans.ShowParams
import com.jalvitra.shimi.comn.bean.beans.UserInfo
import com.jalvitra.shimi.comn.bean.message.ChatGiftBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatRoomCommandMessage
import com.jalvitra.shimi.comn.bean.message.CommonMessage
import com.jalvitra.shimi.comn.bean.message.CustomMessage
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.TemplateParser
import com.jalvitra.shimi.comn.init.CommonInit

import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.CommandMessage
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.RecallCommandMessage
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object ChatUtils {

    /**
     * Valid user ids run from USER_ID_BASE to USER_ID_BASE + USER_ID_SPAN, both ends included,
     * which is 1,000,000,000 to 1,100,000,000; isUserIdString and isUserIdValid both check this
     * range.
     */
    const val USER_ID_BASE = 1000000000L
    const val USER_ID_SPAN = 100000000L

    /**
     * Maps each bracketed expression token, matched exactly, to a gif path under
     * config/expression-privilege; getExpressionPath is the only reader.
     */
    private val EXPRESSION_ASSETS: HashMap<String, String> = hashMapOf(
        "[约吗]" to "config/expression-privilege/yuema.gif",
        "[等撩]" to "config/expression-privilege/dengliao.gif",
        "[送花]" to "config/expression-privilege/songhua.gif",
        "[么么哒]" to "config/expression-privilege/memeda.gif",
        "[色眯眯]" to "config/expression-privilege/semimi.gif",
        "[晚安]" to "config/expression-privilege/wanan.gif",
        "[乞讨]" to "config/expression-privilege/qitao.gif",
        "[耍酷]" to "config/expression-privilege/shuaku.gif",
        "[在吗]" to "config/expression-privilege/zaima.gif",
        "[太难了]" to "config/expression-privilege/tainanle.gif",
        "[生气]" to "config/expression-privilege/shengqi.gif",
        "[委屈]" to "config/expression-privilege/weiqv.gif",
        "[哈哈哈]" to "config/expression-privilege/hahaha.gif",
        "[约架]" to "config/expression-privilege/yuejia.gif",
        "[咬你]" to "config/expression-privilege/yaoni.gif",
        "[挑衅]" to "config/expression-privilege/tiaoxin.gif"
    )

    fun runOnMainThread(callback: () -> Unit = {}) {
        // Off the main thread the callback is posted and runs later, so the caller returns first;
        // on the main thread it runs at once, inside this call.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { callback() }
        } else {
            callback()
        }
    }


    // Parses the JSON object string into a map (or starts a new one) and adds the given entry.
    fun putToJsonMap(json: String?, key: String, value: Any): HashMap<String, Any> {
        var map: HashMap<String, Any> = HashMap<String, Any>()
        try {
            if (json != null && json.length > 0) {
                // If the parse throws or returns null, the map stays
                // empty. Earlier entries are then lost and only the new pair is returned. An
                // existing key is overwritten.
                val parsed: HashMap<String, Any>? = JsonUtils.parseMap(json)
                if (parsed != null) {
                    map = parsed
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An existing value for the key is overwritten, so the caller's value always wins.
        map.put(key, value)
        return map
    }


    fun copyToClipboard(context: Context, text: String, attentionContent: String = "内容已复制到剪切板") {
        // The permission tip comes before the clipboard write, so it appears even if the write
        // then fails.
        NavigationHelper.showClipboardPermissionTip()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("text", text)
        clipboard.setPrimaryClip(clip)
        // Passing an empty attentionContent copies without showing a toast.
        if (attentionContent.isNotEmpty()) {
            Toast.makeText(context, attentionContent, Toast.LENGTH_SHORT).show()
        }
    }


    private fun parseColorPair(s: String): IntArray {
        val colors = IntArray(2)
        // Expects "colorA-colorB"; for example "#FF0000-#00FF00" gives red and green. A missing
        // half, as in "#FF0000", becomes white, and so does a half that Color.parseColor rejects,
        // through parseColorSafe.
        val parts: List<String> = s.split("-")
        colors.set(0, if (IntentUtils.isValidIndex(0, parts)) parseColorSafe(parts[0]) else Color.WHITE)
        colors.set(1, if (IntentUtils.isValidIndex(1, parts)) parseColorSafe(parts[1]) else Color.WHITE)
        return colors
    }


    fun getExceptionMessageIds(): HashSet<String> {
        val key: String = "EXCEPTION_MESSAGE_LIST"
        val emptySet: HashSet<String> = HashSet<String>()
        // The value is returned only when it is a HashSet, so callers can mutate it; any other
        // result, including null, gives a new empty set. addExceptionMessage and
        // removeExceptionMessage change this set and write it back under the same key.
        val res: Set<String>? = SharedPrefs.loadStringSet(key, emptySet)
        return res as? HashSet<String> ?: emptySet
    }


    fun getNewUserKey(myId: Long): String {
        return "NewUser-" + myId
    }


    fun parseQueryParams(url: String): HashMap<String, String> {
        val map: HashMap<String, String> = HashMap<String, String>()
        // With no '?', indexOf returns -1, so substring(0) treats the whole url as the query. For
        // "a?x=1&y" the result is {x=1}; "y" is skipped because it has no '='.
        val index: Int = url.indexOf("?")
        val query: String = url.substring(index + 1, url.length)
        val params: List<String> = query.split("&")
        params.forEach { param ->
            val pair: List<String> = param.split("=")
            if (pair.size >= 2) {
                map.put(pair[0], pair[1])
            }
        }
        return map
    }


    fun buildStreamUrl(streamInfo: PlayInfo): String {
        // The comparison is case-sensitive. Any type other than exactly "Url" builds the address
        // from the string template, putting domain first and streamKey second.
        return if (streamInfo.type == "Url") {
            streamInfo.rtmp
        } else {
            String.format(getStringById(R.string.stream_template_sm), streamInfo.domain, streamInfo.streamKey)
        }
    }


    fun getPrivateGuideKey(targetID: String): String {
        val prefix: String = "PRIVATE_GUIDE_LAST_SHOW_DATE"
        return prefix + "-" + targetID
    }


    fun getExpressionPath(expressionString: String): String {
        // An unknown token gives an empty string, not null.
        return EXPRESSION_ASSETS.get(expressionString) ?: ""
    }


    fun isTrueString(stranger: String): Boolean {
        // Only the exact string "True" counts; "true" and "TRUE" return false. booleanToString
        // produces the same capitalised form.
        return stranger == "True"
    }


    fun booleanToString(value: Boolean): String {
        return if (value) "True" else "False"
    }


    fun getStringById(@StringRes id: Int): String {
        // Resolves through the application context held by CommonInit, so it must not run before
        // that is set up.
        return CommonInit.instance.context.resources.getString(id)
    }


    fun buildUserTargetKey(targetID: String): String {
        // Produces "<currentUserId>-<targetID>"; buildUserKey uses the same layout with a numeric
        // id.
        return UserSession.getUserId().toString() + "-" + targetID
    }


    fun hasClipboardContent(): Boolean {
        val manager: ClipboardManager? = CommonInit.instance.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        return manager != null && manager.hasPrimaryClip()
    }


    fun isUserIdString(userIdStr: String): Boolean {
        val userId: Long = userIdStr.toLongOrNull() ?: 0L
        // Text that is not a number becomes 0, which is below USER_ID_BASE, so it returns false.
        // For example "1050000000" passes and "999999999" fails.
        return userId >= USER_ID_BASE && userId <= USER_ID_BASE + USER_ID_SPAN
    }


    fun parseGiftMessage(message: ChatRoomCommandMessage): ChatGiftBean? {
        try {
            val data: String = message.data
            if (data.length > 0) {
                // The payload is a JSON array and only its first element is read; an empty array
                // or one that fails to parse leaves baseData null and the method returns null.
                val baseData: BaseData? = JsonUtils.parseList(data, BaseData::class.java)?.firstOrNull()
                val context: JSONObject? = baseData?.data as? JSONObject
                if (context != null) {
                    // Gift fields sit one level deeper, under the "context" key of the data
                    // object.
                    val jObj: JSONObject? = context.getJSONObject("context")
                    return JsonUtils.fromJson(jObj?.toJSONString().toString(), ChatGiftBean::class.java)
                }
            }
        } catch (e: Exception) {
            // Any parse failure is logged and turned into a null result, so callers must handle
            // null.
            e.printStackTrace()
        }
        return null
    }


    fun parseRedPackageMessage(message: ChatRoomCommandMessage): MessageRedPackageBean? {
        try {
            val data: String = message.data
            if (data.length > 0) {
                val baseData: BaseData? = JsonUtils.parseList(data, BaseData::class.java)?.firstOrNull()
                val context: JSONObject? = baseData?.data as? JSONObject
                if (context != null) {
                    // Like parseGiftMessage, red packet fields are read from the nested "context"
                    // object.
                    val jObj: JSONObject? = context.getJSONObject("context")
                    return JsonUtils.fromJson(jObj?.toJSONString().toString(), MessageRedPackageBean::class.java)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    fun parseShowParams(message: ChatRoomCommandMessage): ShowParams? {
        try {
            val data: String = message.data
            if (data.length > 0) {
                val baseData: BaseData? = JsonUtils.parseList(data, BaseData::class.java)?.firstOrNull()
                val context: JSONObject? = baseData?.data as? JSONObject
                if (context != null) {
                    // Unlike the gift and red packet parsers, the show parameters are read
                    // straight from the data object, not from its "context" child.
                    return JsonUtils.fromJson(context.toJSONString(), ShowParams::class.java)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    fun parseTplBean(message: ChatRoomCommandMessage): TplBean? {
        try {
            val data: String = message.data
            if (data.length > 0) {
                val baseData: BaseData? = JsonUtils.parseList(data, BaseData::class.java)?.firstOrNull()
                val context: JSONObject? = baseData?.data as? JSONObject
                if (context != null) {
                    // Passes the whole data object, as a string, to TemplateParser.
                    return TemplateParser.parse(context.toJSONString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    fun <T> parseCommandContext(
        message: ChatRoomCommandMessage,
        cls: Class<T>
    ): T? {
        try {
            val data: String = message.data
            if (data.length > 0) {
                val baseData: BaseData? = JsonUtils.parseList(data, BaseData::class.java)?.firstOrNull()
                val context: JSONObject? = baseData?.data as? JSONObject
                if (context != null) {
                    // Generic form of the gift and red packet parsers: it converts the "context"
                    // object to cls with fastjson and gives null on any failure.
                    return JSON.toJavaObject(context.getJSONObject("context"), cls)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    fun shouldShowChatRoomMessage(msg: Message): Boolean {
        // Checks run in order. Command and recall-command messages are hidden, "Alive" room
        // commands are hidden, gift and group red packet commands are always shown, and other room
        // commands depend on their show params. Any other content type, including null content, is
        // shown.
        return when (val content: MessageContent? = msg.content) {
            is CommandMessage -> {
                false
            }
            is RecallCommandMessage -> {
                false
            }
            is ChatRoomCommandMessage -> {
                when {
                    content.type == "Alive" -> {
                        false
                    }
                    content.type == "Gift" -> {
                        true
                    }
                    content.type == "GroupRedPacket" -> {
                        true
                    }
                    else -> {
                        (parseShowParams(content)?.let { params ->
                            val excludeIds: List<Long> = params.excludeUserIds
                            val includeIds: List<Long> = params.includeUserIds
                            // Exclusion beats inclusion. For user 42, exclude [42] with include
                            // [42] hides the message; exclude [] with include [7] hides it;
                            // exclude [7] with include [] shows it.
                            if (excludeIds.isEmpty() && includeIds.isEmpty()) {
                                true
                            } else if (excludeIds.contains(UserSession.getUserId())) {
                                false
                            } else {
                                includeIds.isEmpty() || includeIds.contains(UserSession.getUserId())
                            }
                        })
                                ?: true
                    }
                }
            }
            else -> {
                true
            }
        }
    }


    fun shouldDisplayMessage(msg: ChatParseMessage): Boolean {
        // Works on a message that has already been parsed, using msg.showParams instead of parsing
        // message.data again.
        return when (val content: MessageContent = msg.message.content) {
            is CommandMessage -> {
                false
            }
            else -> {
                when {
                    // An "ErrorMessage" msgType is hidden whatever its content type.
                    msg.msgType == "ErrorMessage" -> {
                        false
                    }
                    content is RecallCommandMessage -> {
                        false
                    }
                    content is RecallNotificationMessage -> {
                        false
                    }
                    // Unlike shouldShowChatRoomMessage, gift and red packet commands get no
                    // exemption here, so their show params can hide them.
                    content is ChatRoomCommandMessage -> {
                        when {
                            content.type == "Alive" -> {
                                false
                            }
                            else -> {
                                // When showParams is null, both lists become empty through
                                // orEmpty(), and the message is shown.
                                val excludeIds: List<Long>? = msg.showParams?.excludeUserIds
                                val includeIds: List<Long>? = msg.showParams?.includeUserIds
                                if (excludeIds.orEmpty().contains(UserSession.getUserId())) {
                                    false
                                } else {
                                    includeIds.orEmpty().isEmpty() || includeIds.orEmpty().contains(UserSession.getUserId())
                                }
                            }
                        }
                    }
                    else -> {
                        true
                    }
                }
            }
        }
    }


    fun launchApp(packageName: String, act: Activity) {
        try {
            val packageInfo: PackageInfo = act.packageManager.getPackageInfo(packageName, 0)
            val resolveIntent: Intent = Intent("android.intent.action.MAIN", null)
            resolveIntent.addCategory("android.intent.category.LAUNCHER")
            resolveIntent.setPackage(packageInfo.packageName)
            // Looks up launcher activities in the target package.
            val resolveInfoList: List<ResolveInfo> = act.packageManager.queryIntentActivities(resolveIntent, 0)
            // On an empty list, next() throws NoSuchElementException, which the catch below logs,
            // so nothing is started. When there are several, the first one returned is used.
            val resolveInfo: ResolveInfo? = resolveInfoList.iterator().next()
            if (resolveInfo != null) {
                val packageName: String = resolveInfo.activityInfo.packageName
                val className: String = resolveInfo.activityInfo.name
                val intent: Intent = Intent("android.intent.action.MAIN")
                val cn: ComponentName = ComponentName(packageName, className)
                // NEW_TASK puts the launched app in its own task, not on top of this activity's
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cn
                act.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun removeExceptionMessage(messageId: Int) {
        // Read, change and write back. Ids are stored as decimal strings, and removing an id that
        // is not present still rewrites the set unchanged.
        val messageTemp: HashSet<String> = getExceptionMessageIds()
        messageTemp.remove(messageId.toString())
        SharedPrefs.saveStringSet("EXCEPTION_MESSAGE_LIST", messageTemp)
    }


    fun markDynamicMessageRead(messageTime: Long, messageId: Long) {
        // The key is "<userId>_<messageTime>_<messageId>_dynamic_msg"; hasDynamicMessageFlag
        // builds the same string, so the two formats must change together.
        val key: String = UserSession.getUserId().toString() + "_" + messageTime + "_" + messageId + "_dynamic_msg"
        SharedPrefs.saveBoolean(key, true)
    }


    fun getSendIntervalSeconds(isBroadcaster: Boolean, info: UserInfo?): Int {
        // Broadcasters and official managers get the longest interval, 60 seconds.
        if (isBroadcaster || info?.officalManager == true) {
            return 60
        }
        if (info?.roomGuard == true || (info?.royalLevel ?: 0) > 0) {
            // Room guards and users with any royal level get 40 seconds; royal level 9 or higher
            // raises it to 45.
            return if ((info?.royalLevel ?: 0) >= 9) 45 else 40
        }
        // A null info counts as level 1, which gives 10 seconds. For example level 7 gives 15 and
        // level 12 gives 20; a level of 0 or below falls through to 0.
        val level: Int = info?.userLevel ?: 1
        if (level in 1..5) return 10
        if (level in 6..9) return 15
        if (level >= 10) return 20
        return 0
    }


    fun getNullFloats(): FloatArray? {
        // Always returns null, whatever the state.
        return null
    }


    fun findActivity(context: Context): Activity? {
        var ctx: Context = context
        // Walks down the wrapper chain until it finds an Activity. It stops at the first context
        // that is not a ContextWrapper and returns null, which is the result for an application
        // context.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext as Context
        }
        return null
    }


    fun getFirstRechargeKey(): String {
        // The key changes whenever getTodayDate2 returns a new value, so a flag stored under the
        // old key is no longer found.
        val currentDate: String = DateUtils2.getTodayDate2()
        // The key embeds DateUtils2.getTodayDate2(), so each distinct value gets its own key.
        return "$currentDate-FirstRecharge"
    }


    fun getMarriageStatusText(status: String): String {
        // Matching is exact and case-sensitive; any other status, including "", gives an empty
        // label.
        return when (status) {
            "InLove" -> "恋爱中"
            "Married" -> "已婚"
            "Single" -> "单身"
            "Widowed" -> "丧偶"
            "Divorce" -> "离异"
            else -> ""
        }
    }


    fun getAutoClockKey(targetId: String): String {
        return "AutoClock-$targetId"
    }


    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class, ClassNotFoundException::class)
    fun <T : Serializable> deepCopy(obj: T): T {
        val byteOut: ByteArrayOutputStream = ByteArrayOutputStream()
        val objOut: ObjectOutputStream = ObjectOutputStream(byteOut)
        objOut.writeObject(obj)
        val byteIn: ByteArrayInputStream = ByteArrayInputStream(byteOut.toByteArray())
        val objIn: ObjectInputStream = ObjectInputStream(byteIn)
        return objIn.readObject() as T
    }


    fun parseJsonString(content: String): String {
        try {
            // An empty input gives "" without calling the JSON parser.
            if (content.isEmpty()) {
                return ""
            }
            return JsonUtils.fromJson(content, String::class.java)
        } catch (e: Exception) {
            // When decoding throws, the input is returned unchanged, so plain text that is not
            // JSON passes through as it is.
            return content
        }
    }


    fun buildUserKey(myId: Long): String {
        return "${UserSession.getUserId()}-$myId"
    }


    fun buildTplBean(expansion: Map<String, String>): TplBean {
        val bean: TplBean = TplBean()
        // Each expansion value goes through parseJsonString, so both JSON-quoted and plain strings
        // are accepted; a missing key gives "".
        bean.textTouch = parseJsonString(expansion.get("textTouch") ?: "")
        try {
            // If textParams is missing or fails to parse, the exception is logged and the bean
            // keeps its default textParams.
            bean.textParams = JsonUtils.fromJson(expansion.get("textParams") ?: "", HashMap::class.java) as HashMap<String, String>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bean.textTpl = parseJsonString(expansion.get("textTpl") ?: "")
        val style: StyleParam = StyleParam()
        style.styleType = parseJsonString(expansion.get("styleType") ?: "")
        style.color = parseJsonString(expansion.get("color") ?: "")
        style.preffix = parseJsonString(expansion.get("preffix") ?: "")
        style.bgColor = parseJsonString(expansion.get("bgColor") ?: "")
        // A radius that is not an integer, or is missing, becomes -1.
        style.radius = parseJsonString(expansion.get("radius") ?: "").toIntOrNull() ?: -1
        style.fontWeight = parseJsonString(expansion.get("fontWeight") ?: "")
        style.underLineColor = parseJsonString(expansion.get("underLineColor") ?: "")
        style.fontSize = parseJsonString(expansion.get("fontSize") ?: "")
        style.el = parseJsonString(expansion.get("el") ?: "")
        style.source = parseJsonString(expansion.get("source") ?: "")
        style.styleType = parseJsonString(expansion.get("styleType") ?: "")
        // textStyles is stored as a JSON array holding this one style.
        bean.textStyles = JsonUtils.toJson(arrayListOf(style))
        return bean
    }


    fun hasDynamicMessageFlag(messageTime: Long, messageId: Long): Boolean {
        val key: String = UserSession.getUserId().toString() + "_" + messageTime + "_" + messageId + "_dynamic_msg"
        // Returns false until markDynamicMessageRead has stored the matching key.
        return SharedPrefs.loadBoolean(key, false)
    }


    fun addExceptionMessage(messageId: Int) {
        val messageTemp: HashSet<String> = getExceptionMessageIds()
        // Adding an id that is already present leaves the set unchanged, but it is still written
        // back.
        messageTemp.add(messageId.toString())
        SharedPrefs.saveStringSet("EXCEPTION_MESSAGE_LIST", messageTemp)
    }


    // Splits on '-' and pairs consecutive items as key and value.
    fun parseDashPairs(str: String): Map<String, String> {
        val map: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
        // For example "a-1-b-2-c" gives {a=1, b=2}: the loop runs size/2 times, so a trailing
        // unpaired item is dropped. An empty string splits to one element and gives an empty map.
        val arr: List<String> = str.split("-")
        var i: Int = 0
        while (i < arr.size / 2) {
            if (IntentUtils.isValidIndex(2 * i, arr) && IntentUtils.isValidIndex(2 * i, arr)) {
                // A repeated key takes the later value but keeps its first insertion position in
                // the LinkedHashMap.
                map.put(arr[2 * i], arr[2 * i + 1])
            }
            i++
        }
        return map
    }


    // Re-sets the current clip, then overwrites it with an empty one.
    fun clearClipboard() {
        val cm: ClipboardManager? = CommonInit.instance.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (cm != null) {
            try {
                if (cm.getPrimaryClip() != null) {
                    cm.setPrimaryClip(cm.getPrimaryClip()!!)
                }
                cm.setPrimaryClip(ClipData.newPlainText("", ""))
            } catch (e: Exception) {
                // Clipboard errors are logged only, so the call never throws.
                e.printStackTrace()
            }
        }
    }


    fun parseColorSafe(colorStr: String): Int {
        try {
            return Color.parseColor(colorStr)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any string Color.parseColor rejects, such as "" or "#12", gives white.
        return Color.WHITE
    }


    @ColorInt
    fun parseColorOrRes(colorStr: String, @ColorRes colorId: Int): Int {
        // An empty string skips parsing and goes straight to the resource colour, which is also
        // used when parsing fails.
        if (colorStr.isEmpty()) {
            return getColorRes(colorId)
        }
        try {
            return Color.parseColor(colorStr)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return getColorRes(colorId)
    }


    fun getClipboardText(): String {
        // Checking for content before showing the tip means the tip appears only when there is a
        // clip to read.
        if (!hasClipboardContent()) {
            return ""
        }
        NavigationHelper.showClipboardPermissionTip()
        val manager: ClipboardManager? = CommonInit.instance.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (manager != null && manager.hasPrimaryClip()) {
            val clip: ClipData? = manager.getPrimaryClip()
            if ((clip?.itemCount ?: 0) > 0) {
                // Only the first item is read. Content with no text, such as a URI-only clip,
                // gives "", as does empty text.
                val item: ClipData.Item? = manager.getPrimaryClip()?.getItemAt(0)
                val text: String = item?.text?.toString() ?: ""
                if (!TextUtils.isEmpty(text)) {
                    return text
                }
            }
        }
        return ""
    }


    @ColorInt
    fun getColorRes(@ColorRes colorId: Int): Int {
        try {
            return ContextCompat.getColor(CommonInit.instance.context, colorId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing resource id, or a context that is not ready, gives white.
        return Color.WHITE
    }


    // Replaces the alpha byte of the color with the given 0..1 fraction.
    fun withAlpha(alpha: Float, color: Int): Int {
        // The alpha is clamped to 0..255. For example alpha 0.5 gives (0.5 * 255).toInt() = 127,
        // so 0xFF336699 becomes 0x7F336699; alpha 2.0 clamps to 0xFF and -1.0 clamps to 0x00.
        return (maxOf(0, minOf(255, (alpha * 255).toInt())) shl 24) or (color and 0x00FFFFFF)
    }


    fun isUserIdValid(myId: Long): Boolean {
        // Uses the same inclusive range as isUserIdString, but takes a numeric id.
        return myId >= USER_ID_BASE && myId <= USER_ID_BASE + USER_ID_SPAN
    }


    fun buildConversationKey(targetID: String, isPrivate: Boolean): String {
        // Private and chat-room keys differ only in their prefix, so the same target id gives
        // separate keys for the two conversation kinds.
        if (isPrivate) {
            return "Private-" + UserSession.getUserId() + "-" + targetID
        }
        return "ChatRoom-" + UserSession.getUserId() + "-" + targetID
    }


    fun getDrawableById(@DrawableRes id: Int): Drawable? {
        // Resolves through the application context, without a theme.
        return CommonInit.instance.context.resources.getDrawable(id)
    }


    fun isHeadsetConnected(): Boolean {
        // Uses the current activity, not the application context; with no current activity it
        // returns false.
        val activity: Activity? = CommonInit.instance.currentActivity
        val audioManager: AudioManager? = activity?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audioManager == null) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, any wired headphone, wired headset, Bluetooth A2DP or Bluetooth
            // SCO output counts as connected.
            val outputDevices: Array<AudioDeviceInfo> = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            for (device: AudioDeviceInfo in outputDevices) {
                val type: Int = device.getType()
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true
                }
            }
            return false
        } else {
            // Before API 23, the AudioManager's wired, SCO and A2DP flags are used.
            return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()
        }
    }


    fun getChatUserFromMessage(msg: Message): ChatUser? {
        val content: MessageContent? = msg.content
        // A CommonMessage carries the sender directly; every other type stores the user as JSON in
        // its extra field.
        if (content is CommonMessage) {
            val userInfo: TotalUserInfo? = content.user
            return userInfo?.sender
        } else {
            var extra: String = ""
            if (content is ImageMessage) {
                extra = content.extra ?: ""
            } else if (content is CustomMessage) {
                extra = content.extra ?: ""
            } else if (content is TextMessage) {
                extra = content.extra ?: ""
            } else if (content is HQVoiceMessage) {
                extra = content.extra ?: ""
            } else if (content is ChatRoomCommandMessage) {
                extra = content.extra ?: ""
            }
            // Unlisted content types, null content and empty extras all give null.
            if (extra.isEmpty()) {
                return null
            }
            var roomUser: RoomUserChatExtra? = null
            try {
                roomUser = JsonUtils.fromJson(extra, RoomUserChatExtra::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (roomUser == null) {
                return null
            }
            // The parsed extra is turned into a ChatUser by ConversationConverter; a parse failure
            // returns null above.
            return ConversationConverter.toChatUser(roomUser)
        }
    }

}
