// Stand-in for EasyFloat (com.lzf.easyfloat, JitPack only; the tree holds only its R): the settings of
// one float window that unnamed.FloatManager creates. Own code, written from the app's calls.
package com.lzf.easyfloat.data

import android.view.View
import com.lzf.easyfloat.interfaces.FloatCallbacks
import com.lzf.easyfloat.interfaces.OnFloatCallbacks

data class FloatConfig(
    var layoutId: Int? = null,
    var layoutView: View? = null,
    var floatTag: String? = null,
    var needShow: Boolean = true,
    var callbacks: OnFloatCallbacks? = null,
    var floatCallbacks: FloatCallbacks? = null
)
