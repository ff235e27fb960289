// Stand-in for EasyFloat (com.lzf.easyfloat, JitPack only): the result callback of a float window.
package com.lzf.easyfloat.interfaces

import android.view.View

interface OnFloatCallbacks {
    /** isCreated: the window was added; msg: why not; view: its content. */
    fun onResult(isCreated: Boolean, msg: String?, view: View?)
}
