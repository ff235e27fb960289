package backend

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.WeakHashMap
import kotlin.random.Random
import unnamed.InnerBuyServiceImpl

/*
 * The backend stand-in's answers for the AI effects, VIP, login by SMS code, daily sign-in, new-user cash and wheel
 * lottery (see ApiBackend for how a request names its answer). Its state lives beside the backend, per backend.
 *
 * Requests that reach it under one answer type are told apart by their bodies and by the caller's state: a second
 * cash reward of a type is its double; a wheel request doubles the last award while it offers a double (the last draw of
 * the day), else draws; a second sign-in on one day is its double. The lottery never awards VIP: VIP comes only from a
 * paid order, which the pay service (its stand-in answers unpaid unless a test says otherwise) reports.
 */

/** A VIP plan the backend sells: [days] of VIP for [price] yuan. */
class VipPlan(val commodityId: String, val name: String, val price: Double, val days: Int, val property: String)

/** A prize on the wheel: [type] as the app names them (1 week VIP … 6 gift box), [cards] free makes it gives. */
class WheelPrize(val type: Int, val name: String, val cards: Int)

class AivipData {
    /** What the backend sells, in the order shown. */
    val plans = mutableListOf(
        VipPlan("vip-week", "week", 12.0, 7, "once"),
        VipPlan("vip-month", "month", 30.0, 30, "once"),
        VipPlan("vip-year", "year", 98.0, 365, "once")
    )
    /** The wheel, position by position. */
    val prizes = mutableListOf(
        WheelPrize(3, "1 free make", 1), WheelPrize(6, "gift box", 0), WheelPrize(4, "2 free makes", 2),
        WheelPrize(1, "week VIP", 0), WheelPrize(5, "3 free makes", 3), WheelPrize(2, "lifetime VIP", 0)
    )
    var drawsPerDay = 5
    /** Draws that earn the VIP prize, shown as progress. */
    var drawsForVip = 20
    /** Cash (yuan) of each new-user cash reward type. */
    val cashRewards = mutableMapOf(1 to 0.3, 2 to 0.5, 3 to 1.0, 4 to 1.0, 5 to 0.2, 6 to 0.2, 7 to 0.2, 8 to 0.2)
    var taskCash = 10.0
    val evaluations = mutableListOf(
        listOf("Lin", "The cartoon style is great", "cartoon"),
        listOf("Wu", "Swapped my face into every template", "face swap")
    )

    /** The SMS code last sent to each phone. */
    val sentCodes = HashMap<String, String>()
    internal val cash = HashMap<String, Double>()
    internal val cashTimes = HashMap<String, MutableMap<Int, Int>>()
    internal val wheels = HashMap<String, Wheel>()
    internal val doubledSign = HashMap<String, LocalDate>()
    internal val appliedOrders = HashSet<InnerBuyServiceImpl.PaidOrder>()
    /** Who bought VIP, when and which plan: the buyer marquee. */
    internal val buyers = mutableListOf<Triple<String, LocalDateTime, String>>()

    internal class Wheel(var day: LocalDate) {
        var remain = 0
        var draws = 0
        var lastAward: WheelPrize? = null
        var canDouble = false
    }
}

private val data = WeakHashMap<ApiBackend, AivipData>()

/** This backend's AI effect, VIP and activity state. */
val ApiBackend.aivip: AivipData
    get() = synchronized(data) { data.getOrPut(this) { AivipData() } }

private fun JsonObject.text(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString

private fun JsonObject.number(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asInt

internal fun ApiBackend.aivipAnswer(type: String, body: JsonObject, user: ApiBackend.User?): Any? = when (type) {
    "VIPSubscribePlanResponse" -> aivip.plans.map { plan ->
        mapOf(
            "commodityId" to plan.commodityId, "commodityName" to plan.name, "commodityProperty" to plan.property,
            "unitPrice" to plan.price, "showDayAmountStr" to "¥%.2f/day".format(plan.price / plan.days),
            "showTotalAmountStr" to "¥%.2f".format(plan.price), "specialTag" to 0,
            // WeChat pay needs WeChat on the phone.
            "payChannel" to listOfNotNull(if (body.number("isWechatInstalled") == 1) mapOf("channelCode" to 1) else null, mapOf("channelCode" to 2))
        )
    }
    "List<VipSubscribeEvaluationItem>" -> aivip.evaluations.mapIndexed { i, (name, content, tag) ->
        mapOf(
            "nickname" to name, "evaluateContent" to content, "imgTag" to tag, "headImg" to "$baseUrl/img/head/$i.png",
            "ctime" to (System.currentTimeMillis() - (i + 1) * 86_400_000L).toString(), "evaluateImgs" to emptyList<String>()
        )
    }
    "RecentVipRecordResponse" -> mapOf("lamps" to aivip.buyers.asReversed().map { (name, time, plan) ->
        mapOf(
            "userName" to name, "userHeadUrl" to "$baseUrl/img/head/$name.png", "vipPackage" to plan,
            "timeMinutes" to java.time.Duration.between(time, LocalDateTime.now()).toMinutes().toString()
        )
    })
    "NewUserCashActivityConfig" -> cashConfig(user)
    "NewUserCashRewardResponse" -> cashReward(body.number("type") ?: 0, user)
    "AdFocusedUserActivityWheelConfig" -> wheelConfig(user)
    "AdFocusedUserWheelReward" -> user?.let { wheelDraw(it) }
    "SignReward" -> user?.let { sign(it) }
    else -> null
}

/**
 * The login answers this part gives, before the plain ones: the SMS code sent to a phone, a login by phone and code,
 * and the VIP a paid order brings to the account asked for. Null leaves the request to the plain login.
 */
internal fun ApiBackend.aivipLogin(body: JsonObject, caller: ApiBackend.User?): Any? {
    val phone = body.text("phone")
    val loginType = body.number("loginType")
    if (phone != null && loginType == null) {
        val code = (100000 + Random.nextInt(900000)).toString()
        aivip.sentCodes[phone] = code
        return emptyMap<String, Any>()
    }
    if (loginType == 2) {
        val sent = aivip.sentCodes[phone]
        if (phone == null || sent == null || sent != body.text("code")) throw ApiBackend.Refusal(1001, "wrong code")
        aivip.sentCodes.remove(phone)
        val user = users.values.firstOrNull { it.phone == phone } ?: (caller ?: newUser()).also { it.phone = phone }
        applyPaidOrders(user)
        return detail(user)
    }
    body.text("userId")?.let { id -> users[id]?.let { applyPaidOrders(it) } }
    return null
}

/** The plans the pay service says [user] paid for and the backend hasn't counted yet become VIP days. */
private fun ApiBackend.applyPaidOrders(user: ApiBackend.User) {
    for (order in InnerBuyServiceImpl.paidOrders()) {
        if (order.userId != user.userId || !aivip.appliedOrders.add(order)) continue
        val plan = aivip.plans.firstOrNull { it.commodityId == order.commodityId } ?: continue
        val from = user.vipExpireTime.takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it.take(10)) }
            ?.takeIf { it.isAfter(LocalDate.now()) } ?: LocalDate.now()
        user.vip = 1
        user.vipExpireTime = from.plusDays(plan.days.toLong()).format(DateTimeFormatter.ISO_LOCAL_DATE) + " 23:59:59"
        aivip.buyers += Triple(user.phone.ifEmpty { user.userId.take(6) }, LocalDateTime.now(), plan.name)
    }
}

private fun ApiBackend.cashConfig(user: ApiBackend.User?): Map<String, Any> {
    val money = user?.let { aivip.cash[it.userId] } ?: 0.0
    return mapOf(
        "userStatus" to if (user != null && user.registered == LocalDate.now()) 1 else 0,
        "indexCashStatus" to (configs["indexCashStatus"]?.toIntOrNull() ?: 1), "materialCashStatus" to 1,
        "userCompleteTaskNum" to (user?.completedTasks ?: 0), "taskTargetNum" to 5,
        "userCashMoney" to money, "taskCash" to aivip.taskCash
    ) + (3..8).associate { statusKey(it) to 1 }
}

private fun statusKey(type: Int) = when (type) {
    3, 4 -> "userDesktopUnloadToolCashStatus"
    5 -> "userLevitatedSphereCashStatus"
    6 -> "userDesktopPushPopWindowCashStatus"
    7 -> "userFixedPushCashStatus"
    else -> "userMsgPushCashStatus"
}

/** A cash reward of [type]: the first one of a type pays, the second (the double) pays again, then none. */
private fun ApiBackend.cashReward(type: Int, user: ApiBackend.User?): Any {
    val amount = aivip.cashRewards[type] ?: throw ApiBackend.Refusal(1002, "no such reward")
    if (user == null) throw ApiBackend.Refusal(401, "not logged in")
    val times = aivip.cashTimes.getOrPut(user.userId) { HashMap() }
    val n = times[type] ?: 0
    if (n >= 2) throw ApiBackend.Refusal(1003, "reward taken")
    times[type] = n + 1
    if (type == 2) user.completedTasks++
    aivip.cash[user.userId] = (aivip.cash[user.userId] ?: 0.0) + amount
    return mapOf("money" to "%.2f".format(amount))
}

private fun ApiBackend.wheelOf(user: ApiBackend.User): AivipData.Wheel {
    val wheel = aivip.wheels.getOrPut(user.userId) { AivipData.Wheel(LocalDate.MIN) }
    if (wheel.day != LocalDate.now()) {
        wheel.day = LocalDate.now()
        wheel.remain = aivip.drawsPerDay
        wheel.canDouble = false
    }
    return wheel
}

/** The prize the next draw lands on: the lottery's prizes other than VIP, in turn. */
private fun ApiBackend.nextPrize(wheel: AivipData.Wheel): WheelPrize {
    val prizes = aivip.prizes.filter { it.type > 2 }
    return prizes[wheel.draws % prizes.size]
}

private fun prize(p: WheelPrize, position: Int) = mapOf("type" to p.type, "name" to p.name, "position" to position)

/** The wheel as [user] sees it today; a caller not signed in sees a fresh day's wheel. */
private fun ApiBackend.wheelConfig(user: ApiBackend.User?): Map<String, Any> {
    val wheel = user?.let { wheelOf(it) } ?: AivipData.Wheel(LocalDate.now()).apply { remain = aivip.drawsPerDay }
    val next = nextPrize(wheel)
    return mapOf(
        "totalDrawNum" to aivip.drawsPerDay, "remainDraw" to wheel.remain, "haveVipNum" to aivip.drawsForVip,
        "haveNeedVipNum" to (aivip.drawsForVip - wheel.draws).coerceAtLeast(0), "haveDrawVip" to 0,
        "freeUseMaterial" to (user?.freeMaterialNum ?: 0), "newUserStatus" to if (user?.registered == LocalDate.now()) 0 else 1,
        "winConfigResponse" to prize(next, aivip.prizes.indexOf(next)),
        "lotteryResponses" to aivip.prizes.mapIndexed { i, p -> prize(p, i) }
    )
}

/** A draw: the next prize, its free makes added; or, while the last award offers it, that award doubled. */
private fun ApiBackend.wheelDraw(user: ApiBackend.User): Map<String, Any> {
    val wheel = wheelOf(user)
    val last = wheel.lastAward
    if (wheel.canDouble && last != null) {
        wheel.canDouble = false
        user.freeMaterialNum += last.cards
        return award(last, wheel, multiple = 2)
    }
    if (wheel.remain <= 0) throw ApiBackend.Refusal(1004, "no draws left today")
    val prize = nextPrize(wheel)
    wheel.remain--
    wheel.draws++
    wheel.lastAward = prize
    wheel.canDouble = wheel.remain == 0 && prize.cards > 0
    user.freeMaterialNum += prize.cards
    return award(prize, wheel, multiple = 1)
}

private fun award(prize: WheelPrize, wheel: AivipData.Wheel, multiple: Int) = mapOf(
    "type" to prize.type, "awardNum" to prize.cards, "multiple" to multiple, "vipDay" to 0,
    "remainNum" to wheel.remain, "havaDouble" to if (wheel.canDouble) 1 else 0
)

/** Today's sign-in: the next day's money of the week; a second one the same day is its double, a third is refused. */
private fun ApiBackend.sign(user: ApiBackend.User): Map<String, Any> {
    val today = LocalDate.now()
    if (user.lastSignDay != today) {
        user.signDays = if (user.lastSignDay == today.minusDays(1)) user.signDays % 7 + 1 else 1
        user.lastSignDay = today
    } else if (aivip.doubledSign[user.userId] != today) {
        aivip.doubledSign[user.userId] = today
    } else {
        throw ApiBackend.Refusal(1005, "signed today")
    }
    return mapOf("money" to signMoney[(user.signDays - 1) % signMoney.size])
}
