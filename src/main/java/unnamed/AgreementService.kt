package unnamed

import android.content.Context

/** Opens the user agreement and the privacy policy; found through [ServiceProvider]. */
interface AgreementService {
    fun openUserAgreement(context: Context)
    fun openPrivacyPolicy(context: Context)
    fun openUserProtocol(context: Context) = openUserAgreement(context)
}
