package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.UUID

/**
 * Stand-in for the app's own backend (the `nice-finevideo-service` API), which can't be had: a small HTTP server on
 * loopback that keeps its users and settings in memory and answers each request from them.
 *
 * The app's paths reach this build hidden (blank), so an endpoint is known by the answer the app asks for, which it
 * names in the `Result-Type` header (e.g. `HttpResult<LoginResponse>`); the caller is the user whose token the
 * `token` header carries. Answers are `{code, message, data}`; an endpoint it doesn't serve answers HTTP 404.
 */
class ApiBackend {

    class User(val userId: String, val token: String, val registered: LocalDate) {
        var vip = 0
        var vipExpireTime = ""
        var phone = ""
        var freeMaterialNum = 3
        var completedTasks = 0
        var lastFlagDay: LocalDate? = null
        var pushRegIds = HashMap<Int, String>()
        var signDays = 0
        var lastSignDay: LocalDate? = null
    }

    /** Thrown by an answer to refuse a request: the reply is {code, message} with no data. */
    class Refusal(val code: Int, message: String) : Exception(message)

    class Tab(val tabType: Int, val sort: Int, val tabName: String, val isHidden: Int = 0)

    val users = LinkedHashMap<String, User>()
    private val byToken = HashMap<String, User>()
    val configs = HashMap<String, String>()
    /** The sign-in reward of each of the seven days. */
    val signMoney = mutableListOf("0.1", "0.2", "0.3", "0.5", "0.8", "1.0", "2.0")
    val tabs = mutableListOf(Tab(2, 0, "effects"), Tab(4, 1, "play"), Tab(14, 2, "cutout"))

    /** The newest release the backend offers (versionName, downUrl, size, apkMd5, forceUpdate), when one is published. */
    var release: Map<String, Any>? = null

    /** Set to make every answer a server error (code 500), as a failing backend would. */
    var failing = false

    /** Each request served, as "Result-Type body", in order. */
    val served = mutableListOf<String>()

    private val gson = Gson()
    private var server: HttpServer? = null
    lateinit var baseUrl: String
        private set

    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { exchange -> exchange.use { handle(it) } }
        s.createContext("/files/") { exchange -> exchange.use { serveHomeFile(it) } }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:" + s.address.port
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val type = exchange.requestHeaders.getFirst("Result-Type") ?: ""
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: JsonObject()
        val token = exchange.requestHeaders.getFirst("token") ?: ""
        val answer: Any? = synchronized(this) {
            served += "$type $text"
            if (failing) {
                reply(exchange, 500, "{}")
                return
            }
            try {
                // A Kotlin caller's list type reaches here as List<? extends T>.
                answer(type.substringAfter('<').substringBeforeLast('>').replace("? extends ", ""), body, byToken[token])
            } catch (e: Refusal) {
                reply(exchange, 200, gson.toJson(mapOf("code" to e.code, "message" to e.message)))
                return
            }
        }
        if (answer == null) {
            reply(exchange, 404, gson.toJson(mapOf("code" to 404, "message" to "no endpoint answers $type")))
        } else {
            reply(exchange, 200, gson.toJson(mapOf("code" to 0, "message" to "", "data" to answer)))
        }
    }

    /** The data part of the answer to a request for [type], or null when no endpoint gives it. */
    private fun answer(type: String, body: JsonObject, caller: User?): Any? {
        val user = caller ?: body.string("userId")?.let { users[it] }
        return when (type) {
            // Sign-in: a user detail when the request names a user, else a new guest account.
            "LoginResponse" -> aivipLogin(body, user) ?: mineLogin(body, user) ?: login(body)
            "GetConfigResponse" -> body.string("key").orEmpty().let { mapOf("key" to it, "value" to configs[it].orEmpty()) }
            "ABValueResponse" -> (bucket(user)).let { mapOf("newUserUseMaterialAbValue" to it, "eid0000465" to it) }
            "NewUserStatusBean" -> mapOf("userStatus" to if (isNew(user)) 0 else 1)
            "UnLockByWatchAdDirectlyResponse" -> mapOf("userFreeMaterialNum" to (user?.freeMaterialNum ?: 0))
            "FancyConfigResponse" -> mapOf(
                "firstTime" to number("firstTime", 0), "gapTime" to number("gapTime", 60),
                "coldStartPopAdTimeConfig" to number("coldStartPopAdTimeConfig", 0),
                "newUserSubscriptionStatus" to if (isNew(user)) 1 else 0
            )
            // Whether the caller was already seen today.
            "Boolean" -> user?.let { u -> (u.lastFlagDay == LocalDate.now()).also { u.lastFlagDay = LocalDate.now() } } ?: false
            "TagIconResponse" -> mapOf("list" to tabs)
            "SignConfig" -> listOf("firstDay", "secondDay", "thirdDay", "fourthDay", "fifthDay", "sixthDay", "seventhDay")
                .zip(signMoney).toMap() + mapOf(
                    "activityStatus" to 1, "signDay" to (user?.signDays ?: 0),
                    "userStatus" to if (user?.lastSignDay == LocalDate.now()) 1 else 0,
                    "signMoney" to signMoney[(user?.signDays ?: 0) % signMoney.size]
                )
            "TextFontResponse" -> mapOf("fontInfoList" to emptyList<Any>())
            "CheckVersionResponse" -> mapOf("updateFlag" to (release != null), "config" to release)
            "List<SpecialEffectTopBannerConfig>" -> homeTopBanners(body) ?: body.int("position")?.let { position ->
                (1..4).map { mapOf("position" to position, "backPicUrl" to "$baseUrl/img/banner/$position/$it.png") }
            }
            "AdFocusedUserBusinessInfo" -> emptyMap<String, Any>()
            // A push channel's registration id for the caller.
            "Object" -> body.string("regId")?.let { id -> user?.pushRegIds?.put(body.int("type") ?: 0, id); emptyMap<String, Any>() }
            "Unit", "?" -> homeAnswer(type, body, user) ?: mineAnswer(type, body, user) ?: emptyMap<String, Any>()
            else -> cloudAnswer(type, body, user)
                ?: makeAnswer(type, body, user)
                ?: aivipAnswer(type, body, user)
                ?: hairAnswer(type, body, user)
                ?: homeAnswer(type, body, user)
                ?: altAnswer(type, body, user)
                ?: mineAnswer(type, body, user)
                ?: vmcAnswer(type, body, user)
        }
    }

    private fun login(body: JsonObject): Any? {
        body.string("userId")?.takeIf { it.isNotEmpty() }?.let { id -> return users[id]?.let(::detail) }
        return detail(newUser())
    }

    /** A new account, registered today. */
    internal fun newUser(): User {
        val user = User(UUID.randomUUID().toString(), UUID.randomUUID().toString(), LocalDate.now())
        users[user.userId] = user
        byToken[user.token] = user
        return user
    }

    internal fun detail(u: User) = mapOf(
        "userId" to u.userId, "accessToken" to u.token, "vip" to u.vip, "vipExpireTime" to u.vipExpireTime,
        "phone" to u.phone, "registerType" to if (u.phone.isEmpty()) 0 else 1
    )

    private fun isNew(user: User?) = user == null || user.registered == LocalDate.now()

    /** The A/B group of a user: fixed per user id. */
    private fun bucket(user: User?) = Math.floorMod((user?.userId ?: "").hashCode(), 2)

    private fun number(key: String, default: Int) = configs[key]?.toIntOrNull() ?: default

    private fun JsonObject.string(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun JsonObject.int(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asInt

    private fun reply(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
