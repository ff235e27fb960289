package unnamed

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils

object AppInitializer {
    /** Sets up the utility library with the application of [context]. */
    @JvmStatic
    fun init(context: Context) {
        (context.applicationContext as? Application)?.let { Utils.init(it) }
    }
}
