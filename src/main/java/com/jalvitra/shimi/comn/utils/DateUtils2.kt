/*
 * Date helpers that format and parse between Date and fixed text patterns (yyyy-MM-dd, yyyy-MM-dd
 * HH:mm:ss, compact forms and a Chinese form), do calendar arithmetic, and measure gaps in days
 * and months. Every Calendar and SimpleDateFormat here uses the JVM default time zone and locale.
 * Four formatters are built once and shared. Methods that use them are @Synchronized, so those
 * calls run one at a time on this object's monitor. Methods that build a new formatter per call
 * are not synchronized. Some helpers chain through text: the week end is found by parsing the
 * week-start string back and adding days.
 */
package com.jalvitra.shimi.comn.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

object DateUtils2 {

    /**
     * Each pattern both builds a shared formatter and is returned by a getter, so changing one
     * changes what is parsed, what is produced and what callers receive.
     */
    private val compactDatePattern = "yyyyMMdd"
    private val datePattern = "yyyy-MM-dd"
    private val chineseDatePattern = "yyyy年MM月dd日"
    private val dateTimePattern = "yyyy-MM-dd HH:mm:ss"
    private val compactDateTimePattern = "yyyyMMddHHmmss"

    private val dateTimeFormat = SimpleDateFormat(dateTimePattern)
    private val dateFormat = SimpleDateFormat(datePattern)
    private val compactDateTimeFormat = SimpleDateFormat(compactDateTimePattern)
    private val compactDateFormat = SimpleDateFormat(compactDatePattern)

    /**
     * These are the same literals addByUnit matches, so passing a value from getSecondUnit,
     * getMinuteUnit, getHourUnit or getDayUnit selects the matching branch there.
     */
    private val secondUnit = "second"
    private val minuteUnit = "minute"
    private val hourUnit = "hour"
    private val dayUnit = "day"

    /**
     * Calendar numbers Sunday 1 through Saturday 7. Subtracting one and mapping Sunday's 0 to 7
     * gives Monday 1 through Sunday 7.
     */
    fun getCurrentWeekday(): Int {
        val i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        return if (i == 0) 7 else i
    }
    fun getDateTimeFormat(): DateFormat {
        return dateTimeFormat
    }
    /**
     * Divides the raw millisecond gap, so the result truncates toward zero: 47 hours gives 1,
     * minus 47 hours gives -1, and a 23-hour day at a daylight-saving change gives 0.
     */
    fun daysBetween(beginDate: Date, endDate: Date): Int {
        val milliSeconds = endDate.time - beginDate.time
        val oneDay = 24 * 60 * 60 * 1000 // 一天的毫秒数
        return (milliSeconds / oneDay).toInt()
    }
    /**
     * Compares only year and month fields and ignores the day: January 31 to February 1 gives 1,
     * February 1 to February 28 gives 0.
     */
    fun monthsBetween(begin: Date, end: Date): Int {
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = begin.time

        val calendar2 = Calendar.getInstance()
        calendar2.time = end

        val yearDiff = calendar2.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR)
        val monthDiff = calendar2.get(Calendar.MONTH) - calendar1.get(Calendar.MONTH)

        return yearDiff * 12 + monthDiff
    }
    /**
     * Unlike daysBetween, this rounds the gap to the nearest day, so two midnights 23 or 25 hours
     * apart still count as 1. A string that doesn't parse prints the trace and yields 0, the same
     * as equal dates.
     */
    @Synchronized
    fun daysBetweenStrings(beginDate: String, endDate: String): Int {
        return try {
            val begin = dateFormat.parse(beginDate)
            val end = dateFormat.parse(endDate)
            Math.round((end!!.time - begin!!.time) / 86400000.0).toInt()
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }
    fun getDateTimePattern(): String {
        return dateTimePattern
    }

    fun getCompactDateTimePattern(): String {
        return compactDateTimePattern
    }

    fun getDatePattern(): String {
        return datePattern
    }
    fun getChineseDatePattern(): String {
        return chineseDatePattern
    }
    fun getCompactDatePattern(): String {
        return compactDatePattern
    }

    fun getFirstDayOfCurrentMonth(): String {
        return getFirstDayOfMonth(Date())
    }
    /**
     * Calendar months are zero-based, so one is added and the month is padded to two digits. The
     * day is fixed text.
     */
    fun getFirstDayOfMonth(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        var year = calendar.get(Calendar.YEAR).toString()
        var month = (calendar.get(Calendar.MONTH) + 1).toString()
        val day = "01"

        if (month.length == 1) {
            month = "0$month"
        }
        return "$year-$month-$day"
    }
    /**
     * Finds this week's Monday from the numbering in getCurrentWeekday. Sunday (i 0) steps back
     * six days; any other day steps back i minus one, so Wednesday (i 3) moves by -2.
     */
    fun getWeekStartDate(): String {
        val i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        val offset = if (i == 0) -6 else (1 - i)

        // The new calendar holds the current instant. Adding days keeps the time of day, and only
        // the date part is formatted.
        val gc: Calendar = GregorianCalendar()
        gc.add(Calendar.DATE, offset)
        return formatWithPattern(gc.time, datePattern)
    }
// 获取当年的开始时间
    fun getYearStartDate(): String {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        return "$year-01-01"
    }
    /**
     * The Monday string is parsed back to midnight of that day, and adding six days gives Sunday
     * as yyyy-MM-dd.
     */
    fun getWeekEndDate(): String {
        return formatDate(addDays(parseDefaultDate(getWeekStartDate()), 6))
    }

    fun getHourUnit(): String {
        return hourUnit
    }
    /**
     * Setting day 1 before adding a month stops the month from clamping, as it would from January
     * 31. One day back from the next month's first is the last day, 29 for a leap February.
     */
    @Synchronized
    fun getLastDayOfMonth(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar.add(Calendar.MONTH, 1)
        calendar.add(Calendar.DATE, -1)
        return dateFormat.format(calendar.time)
    }
    fun getMinuteUnit(): String {
        return minuteUnit
    }
    // 增加年份(amount为负，则减去)
    fun addYears(date: Date, amount: Int): Date {
        // Calendar.add clamps the day when the target month is shorter, so February 29 plus one
        // year becomes February 28.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.YEAR,amount)
        return calendar.time
    }
    /**
     * Adding to DAY_OF_MONTH rolls over into the next month and year as needed.
     */
    @Synchronized
    fun getTomorrowDate(): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, 1)
        return dateFormat.format(c.time)
    }
    // 返回某天的下个月的开始
    fun getFirstDayOfNextMonth(date: Date): Date {
        // Only the day is reset, so the result keeps the input's time of day. January 31 becomes
        // February 1 at the same clock time.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar.add(Calendar.MONTH, 1)

        return calendar.time
    }
    // 增加月份(amount为负，则减去)
    fun addMonths(date: Date, amount: Int): Date {
        // As with addYears, the day is clamped: January 31 plus one month lands on the last day of
        // February.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MONTH,amount)
        return calendar.time
    }
    fun getSecondUnit(): String {
        return secondUnit
    }
    fun getDateFormat(): DateFormat {
        return dateFormat
    }
    /**
     * Expects Calendar's DAY_OF_WEEK numbering, where 1 is Sunday, not getCurrentWeekday's, where
     * 7 is Sunday. Any value outside 1..7 yields an empty string.
     */
    fun getChineseWeekdayName(day: Int): String {
        when (day) {
            1 -> return "周日"
            2 -> return "周一"
            3 -> return "周二"
            4 -> return "周三"
            5 -> return "周四"
            6 -> return "周五"

            7 -> return "周六"
        }
        return ""
    }


    fun getCompactDateFormat(): DateFormat {
        return compactDateFormat
    }



    /**
     * Negative amounts move backwards, and the local time of day is kept.
     */
    fun addDays(date: Date, amount: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, amount)
        return calendar.time
    }
    fun getCompactDateTimeFormat(): DateFormat {
        return compactDateTimeFormat
    }


    /**
     * Same arithmetic as addMonths, including day clamping for shorter months.
     */
    fun addMonthOffset(date: Date, amount: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MONTH, amount)

        return calendar.time
    }
    /**
     * True only when the parsed yyyy-MM-dd HH:mm:ss time is strictly after the current instant.
     * Unparsable text gives false.
     */
    @Synchronized
    fun isBeforeNow(date2: String): Boolean {
        return try {
            Date().before(dateTimeFormat.parse(date2))
        } catch (e: ParseException) {
            false
        }

    }
    // 单位为空时按秒计算，未知单位得到 0 毫秒
    @Synchronized
    fun addByUnit(date: Date, amount: Int, unit: String?): Date {
        // The final multiply by a Long literal makes the product a Long, so 30 days, 2,592,000,000
        // ms, is beyond Int range yet computed exactly.
        val calcdatelong: Long
        when (unit) {
            null, "second" -> calcdatelong = date.time + amount * 1000L
            "minute" -> calcdatelong = date.time + amount * 60 * 1000L
            "hour" -> calcdatelong = date.time + amount * 60 * 60 * 1000L
            "day" -> calcdatelong = date.time + amount * 24 * 60 * 60 * 1000L
            else -> calcdatelong = 0
        }

        // Formatting to yyyy-MM-dd HH:mm:ss and parsing back drops milliseconds, so 10:00:05.750
        // comes back as 10:00:05.000.
        val pos = ParsePosition(0)
        return dateTimeFormat.parse(dateTimeFormat.format(Date(calcdatelong)), pos)
    }

    /**
     * Strict comparison, so equal times give false, as does input that cannot be parsed.
     */
    @Synchronized
    fun isEarlierThan(date1: String, date2: String): Boolean {
        return try {
            dateTimeFormat.parse(date1).before(dateTimeFormat.parse(date2))
        } catch (e: ParseException) {
            false
        }

    }
    /**
     * Returns c1 minus c2, positive when c1 is later. YEAR and MONTH compare fields only, and
     * MONTH is years times 12 plus the month difference. Every other unit falls to whole days,
     * with the millisecond gap truncated toward zero.
     */
    fun diffByUnit(c1: Calendar,
                   c2: Calendar, unit: Int): Int {
        when (unit) {
            Calendar.YEAR -> return c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR)
            Calendar.MONTH -> return diffByUnit(c1, c2, Calendar.YEAR) * 12 + c1.get(Calendar.MONTH) - c2.get(
                Calendar.MONTH
            )
            else -> {
                val msPerDay = (1000 * 60 * 60 * 24).toLong()
                return ((c1.timeInMillis - c2.timeInMillis) / msPerDay).toInt()
            }
        }
    }
    fun isFutureDate(date: Date): Boolean {
        return Date().before(date)
    }
    /**
     * Compares only the date part: text over ten characters after trimming is cut at the first
     * space, then split on '-'. Each part drops one leading zero and becomes an int, and the month
     * shifts to zero-based. Input without three non-empty numeric parts throws.
     */
    fun compareDateStrings(d1: String, d2: String): Int {
        var a = d1
        var b = d2
        // 简单处理时分秒
        if (a.trim { it <= ' ' }.length > 10) {
            a = a.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        }
        if (b.trim { it <= ' ' }.length > 10) {
            b = b.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        }
        val gc1 = GregorianCalendar()
        // clear() zeroes every time field, so the two calendars differ only by date and compareTo
        // returns -1, 0 or 1.
        gc1.clear()
        val a1 = a.split("-".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        gc1.set(a1[0].toInt(), (if (a1[1].substring(0, 1) == "0")
            a1[1].substring(1)
        else
            a1[1]).toInt() - 1,
            (if (a1[2].substring(0, 1) == "0") a1[2].substring(1) else a1[2]).toInt()
        )

        val gc2 = GregorianCalendar()
        gc2.clear()
        val b1 = b.split("-".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        gc2.set(b1[0].toInt(), (if (b1[1].substring(0, 1) == "0")
            b1[1].substring(1)
        else
            b1[1]).toInt() - 1,
            (if (b1[2].substring(0, 1) == "0") b1[2].substring(1) else b1[2]).toInt()
        )
        return gc1.compareTo(gc2)
    }
    fun isLeapYear(ddate: String): Boolean {
        /**
         * 详细设计： 1.被400整除是闰年，否则： 2.不能被4整除则不是闰年 3.能被4整除同时不能被100整除则是闰年
         * 3.能被4整除同时能被100整除则不是闰年
         */

        val d = parseDefaultDate(ddate)
        // The year comes from parsing ddate as yyyy-MM-dd through parseDefaultDate, so only the
        // year of that date matters.
        val gc = Calendar.getInstance() as GregorianCalendar
        gc.time=d
        val year = gc.get(Calendar.YEAR)
        // Example: 1900 is not divisible by 400 but is by 4 and 100, so it returns false; 2000
        // returns true at the first test.
        if (year % 400 == 0)
            return true
        else if (year % 4 == 0) {
            if (year % 100 == 0)
                return false
            else
                return true
        } else
            return false
    }

    /**
     * Passes the end first to diffByUnit, so a later endDate gives a positive month count,
     * ignoring days.
     */
    fun diffMonth(
        startDate: Date, endDate: Date
    ): Int {

        val gc = GregorianCalendar()
        val endGc = GregorianCalendar()

        gc.time=startDate;
        endGc.time=endDate
        return diffByUnit(endGc, gc, Calendar.MONTH)
    }

    /**
     * Compares local year, month and day fields, so two instants on the same local day match
     * whatever their hours.
     */
    fun isSameDay(srcDate: Date, tarDate: Date): Boolean {
        val srcCalendar = Calendar.getInstance()
        srcCalendar.time = srcDate
        val tarCalendar = Calendar.getInstance()
        tarCalendar.time = tarDate
        return srcCalendar.get(Calendar.YEAR) == tarCalendar.get(Calendar.YEAR) &&
                srcCalendar.get(Calendar.MONTH) == tarCalendar.get(Calendar.MONTH) &&
                srcCalendar.get(Calendar.DAY_OF_MONTH) == tarCalendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 功能描述：把日期转换为字符串"yyyy-MM-dd"表示<br>
     */

     fun formatDate(date: Date?): String {
        // A new formatter per call keeps this off the shared instances, so no lock is needed.
        var datestr = ""
        if (date != null) {
            val dt = SimpleDateFormat("yyyy-MM-dd")
            datestr = dt!!.format(date)
        }
        return datestr
    }

    /**
     * Both sides are rendered as yyyy-MM-dd in the default zone, so any time on today's local date
     * counts.
     */
    fun isToday(date: Date): Boolean {
        return formatDate(date) == formatDate(now())
    }

    // 两个日期字符串(yyyy-MM-dd)之间相差的月数，解析失败返回 0
    @Synchronized
    fun diffMonth(startDate: String, endDate: String): Int {
        return try {
            // Parsed dates go to diffByUnit end first, so a later endDate gives a positive count.
            val start = dateFormat.parse(startDate)
            val end = dateFormat.parse(endDate)
            val startgc = GregorianCalendar()
            val endgc = GregorianCalendar()
            startgc.time = start
            endgc.time = end
            diffByUnit(endgc, startgc, Calendar.MONTH)
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }

    @Synchronized
    fun formatCompactDate(date: Date?): String {
        if (date == null) {
            return ""
        }
        return compactDateFormat.format(date)
    }

    fun now(): Date {
        return Date()
    }

    @Synchronized
    fun formatCompactDateTime(date: Date?): String {
        if (date == null) {
            return ""
        }
        return compactDateTimeFormat.format(date)
    }

    /**
     * Parsing with a ParsePosition throws no ParseException on a mismatch, and text after the
     * pattern is ignored. A malformed pattern makes the SimpleDateFormat constructor throw
     * IllegalArgumentException.
     */
    @Throws(Exception::class)
    fun parseDateWithFormat(strDate: String, format: String): Date {
        val pos = ParsePosition(0)
        val strtodate = SimpleDateFormat(format).parse(strDate, pos)
        return strtodate
    }

    /**
     * Uses a fresh yyyy-MM-dd formatter, so it needs no lock. A match gives midnight of that day
     * in the default zone.
     */
    fun parseDefaultDate(strDate: String): Date {
        val pos = ParsePosition(0)
        return SimpleDateFormat(datePattern).parse(strDate, pos)
    }

    // 解析失败时使用当前时间
    @Synchronized
    fun normalizeDateTime(datestr: String): String {
        // Formatting the parsed Date again normalizes the text, so lenient overflow such as hour
        // 25 rolls into the next day.
        val date: Date = try {
            dateTimeFormat.parse(datestr)
        } catch (e: ParseException) {
            Date()
        }
        return dateTimeFormat.format(date)
    }

    /**
     * Reads yyyyMMdd from the start of the string, and trailing characters are ignored.
     */
    @Synchronized
    fun parseCompactDate(strDate: String): Date {
        val pos = ParsePosition(0)
        val strtodate = compactDateFormat.parse(strDate, pos)
        return strtodate
    }

    @Synchronized
    fun formatDateTime(date: Date?): String {
        if (date == null) {
            return ""
        }
        return dateTimeFormat.format(date)
    }

    /**
     * Every field below the day is zeroed, milliseconds included, so this is local midnight and
     * can serve as an inclusive lower bound.
     */
    fun getTodayStart(): Date {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /**
     * A fresh formatter is built for any pattern, so this needs no lock.
     */
    fun formatWithPattern(date: Date?, format: String): String {
        if (date == null) {
            return ""
        }
        return SimpleDateFormat(format).format(date)
    }

    // 把 yyyy-MM-dd HH:mm:ss 转为 yyyy-MM-dd，解析失败时原样返回
    @Synchronized
    fun dateTimeToDate(datestr: String): String {
        // The parsed instant is rendered again through the second shared formatter, keeping only
        // yyyy-MM-dd.
        return try {
            val date: Date = dateTimeFormat.parse(datestr)
            dateFormat.format(date)
        } catch (e: ParseException) {
            datestr
        }
    }

    @Synchronized
    fun getTodayDate2(): String {
        val today = Date()
        val format = dateFormat
        val dateStr = format.format(today)
        return dateStr
    }

    /**
     * Same ParsePosition parsing as parseCompactDate, but reading yyyyMMddHHmmss.
     */
    @Synchronized
    fun parseCompactDateTime(strDate: String): Date {
        val pos = ParsePosition(0)
        val strtodate = compactDateTimeFormat.parse(strDate, pos)
        return strtodate
    }

    @Synchronized
    fun getTodayTimestamp(): String {
        val today = Date()
        val format = dateTimeFormat
        val timestampStr = format.format(today)
        return timestampStr
    }

    fun getCurrentDay(): Int {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date())
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    fun getCurrentHour(): Int {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date())
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    fun getCurrentMinute(): Int {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date())
        return calendar.get(Calendar.MINUTE)
    }

    fun getCurrentYear(): Int {
        val today = Date()
        val calendar = Calendar.getInstance()
        calendar.setTime(today)
        val year = calendar.get(Calendar.YEAR)
        return year
    }

    /**
     * Calendar.MONTH is zero-based, so January returns 0, whereas getCalendarField adds one.
     */
    fun getCurrentMonth(): Int {
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.setTime(date)

        val month = calendar.get(Calendar.MONTH)
        return month
    }

    /**
     * 把给定日子格式化为字符串查询，如果没有则把当前时间
     *
     * @param date
     * @return
     */
    @Synchronized
    fun formatStartOfDay(date: Date?): String {
        // The time part is fixed text, so any time of day in date is dropped. Paired with
        // formatEndOfDay, this bounds the whole day at second precision.
        if (date == null)
            return dateFormat.format(now()) + " 00:00:00"

        return if (date != null) dateFormat.format(date) + " 00:00:00" else dateFormat.format(now()) + " 00:00:00"
    }

    /**
     * 把给定日子格式化为字符串查询，如果没有则把当前时间
     *
     * @param date
     * @return
     */
    @Synchronized
    fun formatEndOfDay(date: Date?): String {
        if (date == null)
            return dateFormat.format(now()) + " 23:59:59"

        return if (date != null) dateFormat.format(date) + " 23:59:59" else dateFormat.format(now()) + " 23:59:59"
    }

    fun getDayUnit(): String {
        return dayUnit
    }

    /**
     * The separator is spliced into the pattern, so a slash yields yyyy/MM/dd, and any letters in
     * spt would be read as pattern letters.
     */
    fun getTodayWithSeparator(spt: String): String {
        val format = SimpleDateFormat("yyyy$spt" + "MM$spt" + "dd")
        val s = format.format(Date())

        return s
    }

    fun getYear(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time=date

        val year = calendar.get(Calendar.YEAR)
        return year
    }

    /**
     * Reads the field from the formatter's own calendar, which the format call has just set to the
     * parsed instant, so both steps must stay together inside the lock. MONTH is shifted to 1..12.
     * Any exception prints the trace and returns an empty string.
     */
    @Synchronized
    fun getCalendarField(date: String, field: Int): String {
        var rtn = ""
        try {
            val aDate = dateTimeFormat.parse(date)
            val resultDate = dateTimeFormat.format(aDate)
            if (Calendar.MONTH.equals(field)) {
                rtn = (dateTimeFormat.getCalendar()[field] + 1).toString()
            } else
                rtn = dateTimeFormat.getCalendar()[field].toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rtn
    }

    /**
     * Expects yyyy-MM-dd text: characters 5 and 6 give the month, and the first eight, yyyy-MM-,
     * are kept before the last day. February asks isLeapYear about the whole string. Any month not
     * listed, out-of-range ones included, gets 30.
     */
    fun getMonthEndDate(date: String): String {
        var lastDay: String? = null
        val month = date.substring(5, 7)
        when (month) {
            "01", "03", "05", "07", "08", "10", "12" -> lastDay = "31"
            "02" -> if (isLeapYear(date))
                lastDay = "29"
            else
                lastDay = "28"
            else -> lastDay = "30"
        }
        val aTime = date.substring(0, 8) + lastDay
        return aTime
    }

}
