package unnamed

import android.app.Activity
import android.content.Intent
import com.quaronia.finevideo.utils.EasyPhoto

/**
 * Hands a picture request's result that came back to the activity (taken, picked or cropped picture) on to the
 * activity's [EasyPhoto] fragment, which turns it into the chosen file.
 */
object PhotoResultHelper {
    @JvmStatic
    fun handle(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == EasyPhoto.PhotoFragment.REQUEST_TAKE_PHOTO ||
            requestCode == EasyPhoto.PhotoFragment.REQUEST_SELECT_PHOTO ||
            requestCode == EasyPhoto.PhotoFragment.REQUEST_ZOOM_PHOTO
        ) {
            EasyPhoto.PhotoFragment.getInstance(activity).onActivityResult(requestCode, resultCode, data)
        }
    }
}
