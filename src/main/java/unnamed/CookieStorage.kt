package unnamed

/** Keeps the session cookies the login and register answers set, under their URL and their host. */
object CookieStorage {
    private const val PREFIX = "cookie_"

    /** Joins the Set-Cookie values into one header value. */
    fun encodeCookie(cookies: List<String>): String =
        cookies.joinToString(";") { it.substringBefore(';').trim() }

    fun saveCookie(url: String, domain: String, session: String) {
        DownloadCache.putString(PREFIX + url, session)
        DownloadCache.putString(PREFIX + domain, session)
    }
}
