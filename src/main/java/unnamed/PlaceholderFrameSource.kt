package unnamed

import android.content.Context

/** Rounded corners given in dp: [radiusDp] is turned into pixels with the context's density. */
class PlaceholderFrameSource(context: Context, radiusDp: Int) :
    RoundedCornersTransformation(context, radiusDp * context.resources.displayMetrics.density)
