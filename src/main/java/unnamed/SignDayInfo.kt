package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One day of the sign-in week board: [day] (1 to 7), the days signed so far ([signDay]), whether
 * today is signed ([todayStatus] 1) and the day's reward. [itemType] picks the board cell:
 * 1 normal, 2 the seventh day, 11 and 21 the same once received.
 */
class SignDayInfo(
    private val day: Int,
    private val signDay: Int,
    private val todayStatus: Int,
    private val money: String
) : MultiItemEntity {
    override val itemType: Int
        get() {
            val base = if (day == 7) 2 else 1
            return if (day <= signDay) base * 10 + 1 else base
        }

    fun day(): Int = day
    fun signDay(): Int = signDay
    fun todayStatus(): Int = todayStatus
    fun money(): String = money
}
