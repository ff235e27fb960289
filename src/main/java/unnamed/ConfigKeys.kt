package unnamed

/** Keys of the server config entries that pages ask for; a result comes back under its key. */
object ConfigKeys {
    const val FEEDBACK = "feedbackConfig"
    const val USER_INFO = "userInfoConfig"

    /** The config of the feedback page. */
    @JvmStatic
    fun feedbackKey(): String = FEEDBACK

    /** The config of the personal info page (the avatar upload). */
    @JvmStatic
    fun getKey(): String = USER_INFO
}
