package unnamed

/** A making error: the text shown to the user and the server's own message (for the report). */
data class ErrorInfo(val toastMsg: String, val serverMsg: String)
