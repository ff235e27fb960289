// Stand-in for EasyFloat (com.lzf.easyfloat, JitPack only): the float window callbacks as Kotlin
// lambdas, set through a builder.
package com.lzf.easyfloat.interfaces

import android.view.View

class FloatCallbacks {

    var builder: Builder? = null

    class Builder {
        var onResult: ((Boolean, String?, View?) -> Unit)? = null
    }
}
