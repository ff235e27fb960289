package unnamed

import android.content.Context
import android.content.Intent
import com.quaronia.finevideo.ui.activity.CommonWebActivity

/** Opens the user agreement and the privacy policy in the in-app web page, as the settings open the payment agreement. */
class AgreementServiceImpl : AgreementService {
    override fun openUserAgreement(context: Context) =
        open(context, ApiUrls.getServiceAgreementUrl(ChannelConfig.instance.customActivityChannel))

    override fun openPrivacyPolicy(context: Context) =
        open(context, ApiUrls.getPrivacyAgreementUrl(ChannelConfig.instance.customActivityChannel))

    private fun open(context: Context, url: String) {
        context.startActivity(Intent(context, CommonWebActivity::class.java).apply {
            putExtra(StringDecoder.decode("", ""), url)
        })
    }
}
