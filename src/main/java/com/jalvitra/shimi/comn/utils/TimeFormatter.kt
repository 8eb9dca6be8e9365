package com.jalvitra.shimi.comn.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间展示：相对时间、按格式输出、时长
 */
object TimeFormatter {

    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /**
     * Pattern for countdowns shown as minutes and seconds.
     */
    const val countDownPattern = "mm:ss"

    /**
     * Pattern for message times.
     */
    fun getDefaultFormat(): String = "yyyy-MM-dd HH:mm"

    fun formatTime(millis: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    /**
     * A past moment relative to now: 刚刚, N分钟前, N小时前, N天前 within a week, then the date
     * (MM-dd this year, yyyy-MM-dd before). Future times and 0 show the date.
     */
    fun formatTime(timestamp: Long): String {
        if (timestamp <= 0L) return ""
        val diff = System.currentTimeMillis() - timestamp
        return when {
            diff < 0 -> formatTime(timestamp, "yyyy-MM-dd")
            diff < MINUTE -> "刚刚"
            diff < HOUR -> "${diff / MINUTE}分钟前"
            diff < DAY -> "${diff / HOUR}小时前"
            diff < 7 * DAY -> "${diff / DAY}天前"
            isThisYear(timestamp) -> formatTime(timestamp, "MM-dd")
            else -> formatTime(timestamp, "yyyy-MM-dd")
        }
    }

    /**
     * Seconds as mm:ss, or HH:mm:ss from one hour on; negative counts as 0.
     */
    fun formatDuration(seconds: Number): String {
        val total = seconds.toLong().coerceAtLeast(0L)
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        } else {
            String.format(Locale.US, "%02d:%02d", m, s)
        }
    }

    private fun isThisYear(timestamp: Long): Boolean {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = timestamp }
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
    }
}
