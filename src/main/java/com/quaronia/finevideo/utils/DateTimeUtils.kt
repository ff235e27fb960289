package com.quaronia.finevideo.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Clock readings and the date texts the app keys its once-a-day records with. */
object DateTimeUtils {

    enum class FormatTimeType(val pattern: String) {
        yyyyMMdd_en("yyyy-MM-dd"),
        yyyyMMdd_zh("yyyy年MM月dd日")
    }

    fun now(): Long = System.currentTimeMillis()

    fun currentTimeSeconds(): Long = now() / 1000

    fun format(millis: Long, type: FormatTimeType): String = SimpleDateFormat(type.pattern, Locale.getDefault()).format(Date(millis))

    fun getToday(): String = format(now(), FormatTimeType.yyyyMMdd_zh)

    /** Today as the number yyyyMMdd. */
    fun getCurrentDay(): Int = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(now())).toInt()

    /** Whether [millis] fell on an earlier day than today. */
    fun isExpired(millis: Long): Boolean = format(millis, FormatTimeType.yyyyMMdd_en) != format(now(), FormatTimeType.yyyyMMdd_en)

    /** A countdown's remaining whole seconds, rounded up. */
    fun formatCountdown(millisUntilFinished: Long): String = ((millisUntilFinished + 999) / 1000).toString()
}
