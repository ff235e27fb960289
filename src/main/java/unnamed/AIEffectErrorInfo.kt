package unnamed

/**
 * AI Effect 相关接口错误信息
 * @param toastMsg 需要 Toast 提示给用户的文案
 * @param serverMsg 服务端错误信息
 */
data class AIEffectErrorInfo(
    val toastMsg: String,
    val serverMsg: String
)
