package com.quaronia.finevideo.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Decimal arithmetic without binary floating-point drift, and counts written short. */
object ArithHelper {

    enum class NumericFormatTypeEnum { CHINESE }

    /** [a] / [b] rounded half up to [scale] decimals; 0 when [b] is 0. */
    fun divide(a: Number, b: Number, scale: Int = 10): Float {
        val divisor = BigDecimal(b.toString())
        if (divisor.signum() == 0) return 0f
        return BigDecimal(a.toString()).divide(divisor, scale, RoundingMode.HALF_UP).toFloat()
    }

    fun multiply(a: Number, b: Number): Float = BigDecimal(a.toString()).multiply(BigDecimal(b.toString())).toFloat()

    /** A count with the unit of ten thousand (万) or a hundred million (亿) from there up, one decimal kept. */
    fun formatNumber(count: Int, type: NumericFormatTypeEnum): String = when {
        count >= 100_000_000 -> BigDecimal(count).divide(BigDecimal(100_000_000), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "亿"
        count >= 10_000 -> BigDecimal(count).divide(BigDecimal(10_000), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万"
        else -> count.toString()
    }
}
