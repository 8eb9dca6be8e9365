package standin.backend

import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call
import io.rong.imlib.ImCloud
import java.util.UUID

/**
 * Stand-in for the app's backend service logic (the real server can't be had): the accounts, sessions and SMS codes
 * it keeps in memory, and the endpoints of the start, login and profile jobs, answered on a [LocalBackend] from what
 * each call sent. Later areas add their endpoints in their own files over the same data.
 */
class AppServer(val backend: LocalBackend = LocalBackend()) {
    /** Accounts by user id; each is the profile the endpoints read and change. */
    val users = LinkedHashMap<Long, JSONObject>()
    /** The AI characters users created, by robotId (AiEndpoints, AiChatEndpoints). */
    val robots = LinkedHashMap<Long, JSONObject>()
    /** The game hall's games (GameEndpoints.kt). */
    val games = ArrayList<JSONObject>()
    /** The game bean packages on offer (GameEndpoints.kt: tplId, gameBeans). */
    val gameCharges = ArrayList<JSONObject>()
    /** The tags users may choose (TagEndpoints.kt: tagId, tagName, typeName). */
    val tags = ArrayList<JSONObject>()
    /** The home headlines, newest first, as BaseData JSON (MainScreenEndpoints.kt). */
    val headlines = ArrayList<String>()
    /** Live programs the live SDK opened, by programId (LiveRoomEndpoints.kt). */
    val livePrograms = LinkedHashMap<Long, JSONObject>()
    /** The periods of quick voice greetings (QuickVoiceEndpoints.kt). */
    val quickVoicePeriods = ArrayList<JSONObject>()
    /** Families, in creation order. */
    val families = ArrayList<JSONObject>()
    /** One-to-one calls, in the order they were placed (CallEndpoints.kt). */
    val calls = ArrayList<JSONObject>()
    internal val sessions = HashMap<String, Long>()
    private val smsCodes = HashMap<String, String>()
    private val smsSentAt = HashMap<String, Long>()
    private var nextUserId = 100001L
    private val random = java.util.Random()

    /** The last login code sent to [phone], as the phone's SMS inbox would show it. */
    fun smsCode(phone: String): String? = smsCodes[phone]

    /** Price lists and orders of coins and VIP (MoneyEndpoints.kt). */
    val money = MoneyState()

    /** Withdrawal amounts and requests (WithdrawEndpoints.kt). */
    val withdraw = WithdrawState()

    /** Dress-ups on sale (OrnamentEndpoints.kt). */
    val ornaments = OrnamentState()

    /** Voice room themes an operator offers (VoiceRoomEndpoints.kt: theme, themeType); none until one is added. */
    val voiceRoomThemes = ArrayList<JSONObject>()
    /** Level tables (LevelEndpoints.kt). */
    val levels = LevelState()
    /** Gifts on offer (GiftEndpoints.kt) and family red packets (RedPacketEndpoints.kt). */
    val gifts = GiftState()
    val redPackets = RedPacketState()
    /** Share posters (ShareEndpoints.kt) and the matchmaker (MatchMakerEndpoints.kt). */
    val shares = ShareState()
    val matchMaker = MatchMakerState()

    /** The signed-in user of the call; refused when its session is unknown. */
    fun user(call: Call): JSONObject = sessions[call.sessionId]?.let { users[it] } ?: throw BusinessError(NOT_LOGGED_IN, "请先登录")

    init {
        startEndpoints()
        accountEndpoints()
        homeEndpoints()
        profileEndpoints()
        recommendEndpoints()
        familyEndpoints()
        groupChatEndpoints()
        familyInboxEndpoints()
        familyHomeEndpoints()
        familyManageEndpoints()
        familyMembersEndpoints()
        mineEndpoints()
        welfareEndpoints()
        moneyEndpoints()
        aiEndpoints()
        aiChatEndpoints()
        theaterEndpoints()
        dramaPlayerEndpoints()
        feedEndpoints()
        circleEndpoints()
        settingsEndpoints()
        realNameEndpoints()
        messageEndpoints()
        friendAuthEndpoints()
        editInfoEndpoints()
        reportEndpoints()
        sealEndpoints()
        withdrawEndpoints()
        ornamentEndpoints()
        levelEndpoints()
        callEndpoints()
        voiceRoomEndpoints()
        gameEndpoints()
        messageSettingsEndpoints()
        listenEndpoints()
        testScreenEndpoints()
        giftEndpoints()
        giftWallEndpoints()
        redPacketEndpoints()
        socialListEndpoints()
        invoiceEndpoints()
        shareEndpoints()
        matchMakerEndpoints()
        profileTabsEndpoints()
        quickVoiceEndpoints()
        voiceSignEndpoints()
        mainScreenEndpoints()
        liveRoomEndpoints()
        signInEndpoints()
        tagEndpoints()
        loverSpaceEndpoints()
    }

    private fun on(path: String, handler: (Call) -> Any?) = backend.on(path, handler)

    private fun startEndpoints() {
        on("user/app/findStartAds") { JSONObject().fluentPut("ads", startAds) }
        on("user/app/start") { null }
    }

    /** The drama catalogue of the theater; empty unless an operator adds dramas (TheaterEndpoints.addDrama). */
    val dramas = ArrayList<JSONObject>()

    /** Ads the splash screen may show; none unless an operator adds them. */
    val startAds = ArrayList<JSONObject>()

    /** The latest release the server offers (versionCode, versionNum, downloadUrl ...); none until an operator publishes one. */
    val latestRelease = JSONObject()

    init {
        // after every list above is made
        loadOperatorData()
    }

    private fun accountEndpoints() {
        on("user/acct/login/getSmsCode") { call ->
            val phone = call.body.getString("phone").orEmpty()
            if (!phone.matches(Regex("1\\d{10}"))) throw BusinessError(1101, "手机号格式不正确")
            val now = System.currentTimeMillis()
            if (now - (smsSentAt[phone] ?: 0L) < SMS_INTERVAL_MS) throw BusinessError(SMS_TOO_OFTEN, "验证码发送过于频繁")
            smsSentAt[phone] = now
            smsCodes[phone] = String.format("%04d", random.nextInt(10000))
            JSONObject().fluentPut("flag", true)
        }
        on("user/acct/login/mobile") { call ->
            val phone = call.body.getString("phone").orEmpty()
            takeCode(phone, call.body.getString("verCode"))
            login(users.values.firstOrNull { it.getString("mobile") == phone } ?: register(phone))
        }
        on("user/acct/login/checkedProtocol") { call -> user(call)["protocolSigned"] = true; null }
        on("user/acct/info/checkProtocol") { call -> JSONObject().fluentPut("sign", user(call).getBooleanValue("protocolSigned")) }
        on("user/acct/data/getRandomNickName") { call ->
            val names = if (call.body.getString("sex") == "Female") FEMALE_NAMES else MALE_NAMES
            JSONObject().fluentPut("nickname", ADJECTIVES[random.nextInt(ADJECTIVES.size)] + names[random.nextInt(names.size)])
        }
        on("user/acct/data/checkNickName") { call -> checkNickname(call.body.getString("nickname"), user(call)); null }
        on("user/acct/data/initInfo") { call ->
            val user = user(call)
            checkNickname(call.body.getString("nickname"), user)
            for (key in listOf("nickname", "headPic", "sex", "birthday", "inviteCode")) call.body.getString(key)?.let { user[key] = it }
            user["regComplete"] = true
            JSONObject().fluentPut("nickname", user.getString("nickname")).fluentPut("headPic", user.getString("headPic"))
        }
        on("user/acct/data/updateCard") { call ->
            val user = user(call)
            call.body.getString("nickname")?.let { checkNickname(it, user); user["nickname"] = it }
            call.body.getString("headPic")?.let { user["headPic"] = it }
            call.body.getString("birthday")?.let { user["birthday"] = it }
            JSONObject().fluentPut("nickname", user.getString("nickname")).fluentPut("headPic", user.getString("headPic"))
        }
        on("user/acct/info/bindMobile") { call -> changeMobile(call); null }
        on("user/acct/info/changeMobile") { call -> changeMobile(call); null }
        on("user/acct/info/validateMobile") { call ->
            val user = user(call)
            if (user.getString("mobile") != call.body.getString("phone")) throw BusinessError(1107, "手机号与当前账号不符")
            takeCode(user.getString("mobile"), call.body.getString("code"))
            null
        }
        on("user/welfare/newUserBag") { call -> JSONObject().fluentPut("received", if (user(call).getBooleanValue("newUserBag")) "True" else "False") }
        on("user/welfare/receiveNewUserBag") { call -> user(call)["newUserBag"] = true; null }
    }

    /** Accepts [code] once as the last code sent to [phone]; a wrong or missing one is refused. */
    private fun takeCode(phone: String, code: String?) {
        if (code == null || smsCodes[phone] != code) throw BusinessError(WRONG_CODE, "验证码错误")
        smsCodes.remove(phone)
        smsSentAt.remove(phone)
    }

    private fun checkNickname(nickname: String?, user: JSONObject) {
        if (nickname.isNullOrBlank()) throw BusinessError(1201, "昵称不能为空")
        if (users.values.any { it !== user && it.getString("nickname") == nickname }) throw BusinessError(1202, "昵称已被使用")
    }

    private fun changeMobile(call: Call) {
        val user = user(call)
        val phone = call.body.getString("phone").orEmpty()
        if (users.values.any { it !== user && it.getString("mobile") == phone }) throw BusinessError(1106, "该手机号已绑定其他账号")
        takeCode(phone, call.body.getString("code"))
        user["mobile"] = phone
    }

    internal fun register(phone: String): JSONObject {
        val id = nextUserId++
        return JSONObject().fluentPut("userId", id).fluentPut("mobile", phone).fluentPut("nickname", "")
            .fluentPut("headPic", "").fluentPut("sex", "").fluentPut("regComplete", false).also { users[id] = it }
    }

    /** A new session for [user]: the Session the app stores. */
    private fun login(user: JSONObject): JSONObject {
        val sessionId = UUID.randomUUID().toString()
        val userId = user.getLongValue("userId")
        sessions[sessionId] = userId
        val newUser = !user.getBooleanValue("regComplete")
        return JSONObject().fluentPut("sessionId", sessionId).fluentPut("userId", userId)
            .fluentPut("nickname", user.getString("nickname")).fluentPut("headPic", user.getString("headPic"))
            .fluentPut("sex", user.getString("sex")).fluentPut("userType", "Normal")
            .fluentPut("imToken", ImCloud.issueToken("${IM_APP_KEY}_$userId")).fluentPut("newUser", newUser).fluentPut("regComplete", !newUser)
    }

    companion object {
        const val NOT_LOGGED_IN = 1002
        const val WRONG_CODE = 1108
        const val SMS_TOO_OFTEN = 1112
        private const val SMS_INTERVAL_MS = 60_000L
        private val ADJECTIVES = listOf("快乐的", "安静的", "勇敢的", "温柔的", "爱笑的", "认真的")
        private val MALE_NAMES = listOf("少年", "大树", "猎人", "船长", "骑士")
        private val FEMALE_NAMES = listOf("姑娘", "小鹿", "月亮", "花朵", "云朵")

        /** The IM app key the server holds: the app connects its users as "<key>_<userId>". */
        const val IM_APP_KEY = "com.hnmenglong.qianpan"
    }
}
