package unnamed

import android.content.Intent
import android.net.Uri
import com.quaronia.finevideo.mvp.model.bean.VideoItem

/** The intent that opens an item's link (its redirect URL) in the app that handles it. */
object RouteHelper {
    @JvmStatic
    fun toIntent(item: VideoItem): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(item.redirectUrl.orEmpty())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
