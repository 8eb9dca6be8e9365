package com.jalvitra.shimi.comn.widgets.emotion

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.ext.dp2px

/**
 * 表情文字解析：文字里的 "[名字]" 换成对应的表情图片，未知的名字保持原样。
 */
object EmotionParser {

    private val codePattern = Regex("\\[[^\\[\\]]+]")

    // The emotions with their pictures: the inline ones the code names, then the animated ones.
    private val emotions = linkedMapOf(
        "[鼓掌]" to R.drawable.emotion_guzhang,
        "[礼物]" to R.drawable.emotion_liwu,
        "[送你花]" to R.drawable.emotion_songnihua,
        "[猜拳]" to R.drawable.icon_caiquan,
        "[骰子]" to R.drawable.icon_shaizi
    )

    /** Codes sent as their own animated message ("ANIMATION"); the others are inline ("NORMAL"). */
    private val animated = setOf("[猜拳]", "[骰子]")

    /** The emotion panel's list: the type of each emotion with the emotion. */
    fun panelEmotions(): List<Pair<String, Emotion>> =
        emotions.map { (code, res) -> (if (code in animated) "ANIMATION" else "NORMAL") to Emotion(code, res) }

    private const val SIZE_DP = 20
    private const val LARGE_SIZE_DP = 40

    /**
     * The picture of an emotion code, 0 when there is none.
     */
    fun getEmotionRes(name: String): Int = emotions[name] ?: 0

    /**
     * True when the text holds at least one known emotion and nothing else but spaces.
     */
    fun isEmojiOnly(context: Context, text: String?): Boolean {
        if (text.isNullOrBlank()) return false
        var found = false
        val rest = codePattern.replace(text) {
            if (emotions.containsKey(it.value)) {
                found = true
                ""
            } else {
                it.value
            }
        }
        return found && rest.isBlank()
    }

    /**
     * The text with its emotion codes drawn as pictures; emojiOnly draws them twice as large.
     */
    fun parse(context: Context, text: String?, emojiOnly: Boolean = false): SpannableString {
        val spannable = SpannableString(text ?: "")
        val size = dp2px(if (emojiOnly) LARGE_SIZE_DP else SIZE_DP)
        for (match in codePattern.findAll(spannable)) {
            val res = emotions[match.value] ?: continue
            val drawable = ContextCompat.getDrawable(context, res) ?: continue
            drawable.setBounds(0, 0, size, size)
            spannable.setSpan(
                ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                match.range.first,
                match.range.last + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }
}
