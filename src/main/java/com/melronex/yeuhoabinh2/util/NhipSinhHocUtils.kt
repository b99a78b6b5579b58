/*
 * Counts the days from birth to the given day and turns them into three sine cycles of 23, 28 and
 * 33 days. Each cycle is shown as a rounded percentage in its own paragraph. Any unusable date
 * gives one error paragraph instead.
 */
package com.melronex.yeuhoabinh2.util

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin

/** Biorhythm of the day nam/thang/ngay for one born on namb/thangb/ngayb. */
class NhipSinhHocUtils {
    fun getFullResultNsh(nam: String?, thang: String?, ngay: String?, namb: String?, thangb: String?, ngayb: String?): String {
        val day = date(nam, thang, ngay)
        val birth = date(namb, thangb, ngayb)
        if (day == null || birth == null) return "<p>Ngày không hợp lệ</p>"
        // Negative when the day is before the birth; the sine then just runs backwards.
        val days = ChronoUnit.DAYS.between(birth, day)
        val cycles = listOf("Sức khỏe" to 23, "Tình cảm" to 28, "Trí tuệ" to 33)
        // 19 days in the 23-day cycle: sin(2π·19/23) ≈ -0.888, shown as -89%.
        return "<p>Số ngày: $days</p>" + cycles.joinToString("") { (label, period) ->
            "<p>$label: ${(100 * sin(2 * PI * days / period)).roundToInt()}%</p>"
        }
    }

    /**
     * A null or non-numeric part, or an impossible date such as month 13 or 31 February, throws
     * inside runCatching and gives null.
     */
    private fun date(year: String?, month: String?, day: String?): LocalDate? =
        runCatching { LocalDate.of(year!!.trim().toInt(), month!!.trim().toInt(), day!!.trim().toInt()) }.getOrNull()
}
