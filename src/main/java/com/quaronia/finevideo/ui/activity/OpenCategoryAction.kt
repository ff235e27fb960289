/*
 * Callback that builds an explicit Intent with one string extra and one boolean extra set to true,
 * then starts VideoCategoryActivity from the given MainActivity.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import unnamed.StringDecoder

internal class OpenCategoryAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        Intent().run {
            putExtra(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            putExtra(StringDecoder.decode("", ""), true)
            setClass(activity, VideoCategoryActivity::class.java)
            activity.startActivity(this)
        }
    }
}
