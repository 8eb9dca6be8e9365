package standin.backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO

// The lists an operator fills on the server (gifts, coin and VIP prices, first-charge packs, game charges, games, voice
// room themes, circles, dramas, tags, dress-ups, share posters, start ads, listens), as shipped with the stand-in in
// operator-data.json and loaded at start; tests add their own entries on top. Pictures (plain one-colour PNGs) and
// sounds are kept in the upload store; the URL it gives before the server starts is the stored path alone, which the
// app resolves against the server's address as it does a CDN path. The listens' author is an operator account that has no phone and is
// not listed among the users to meet.

internal fun AppServer.loadOperatorData() {
    val text = AppServer::class.java.getResourceAsStream("operator-data.json")?.use { it.readBytes().toString(Charsets.UTF_8) } ?: return
    val data = JSON.parseObject(text)
    fun list(key: String): List<JSONObject> = (data.getJSONArray(key) ?: JSONArray()).map { it as JSONObject }
    gifts.catalog.addAll(list("gifts"))
    money.rechargeTpls.addAll(list("rechargeTpls"))
    money.vipTpls.addAll(list("vipTpls"))
    money.vipPrivileges.addAll(list("vipPrivileges"))
    money.giftBags.addAll(list("giftBags"))
    gameCharges.addAll(list("gameCharges"))
    games.addAll(list("games"))
    voiceRoomThemes.addAll(list("voiceRoomThemes"))
    tags.addAll(list("tags"))
    ornaments.catalog.addAll(list("ornaments"))
    fun picture(name: String, color: String): String {
        val image = BufferedImage(90, 130, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { this.color = Color.decode(color); fillRect(0, 0, 90, 130); dispose() }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return backend.store("oss/operator/$name.png", png)
    }
    list("posters").forEach { shares.posters.add(it.fluentPut("posterPic", picture("poster-${it.getIntValue("posterId")}", it.remove("color") as String))) }
    list("startAds").forEachIndexed { i, ad -> startAds.add(ad.fluentPut("resUrl", picture("start-ad-$i", ad.remove("color") as String))) }
    val author = register("").fluentPut("nickname", data.getString("listenAuthor"))
    // one second of silence (8 kHz, 8-bit mono WAV) as each listen's sound
    val pcm = ByteArray(8000) { 128.toByte() }
    val wav = ByteBuffer.allocate(44 + pcm.size).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + pcm.size)
        .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
        .put("data".toByteArray()).putInt(pcm.size).put(pcm).array()
    list("listens").forEachIndexed { i, it ->
        addAudio(author.getLongValue("userId"), it.getString("title"), backend.store("oss/operator/listen-$i.wav", wav), it.getIntValue("categoryId"))
    }
    list("circles").forEach { addCircle(it.getString("name"), it.getString("desc").orEmpty()) }
    list("dramas").forEach {
        addDrama(it.getString("name"), it.getIntValue("totalEpisode"), it.getIntValue("freeEpisode"), it.getString("desc").orEmpty(), it.getString("tag").orEmpty())
    }
}
