package com.quaronia.finevideo

import android.graphics.Color
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The host's colour parsing: the app's colour strings reach this build hidden (blank), and a blank one parses as a
 * plain grey here instead of failing; every other string parses as the platform parses it.
 */
@Implements(Color::class)
class ShadowBlankColor {
    companion object {
        @JvmStatic
        @Implementation
        fun parseColor(colorString: String): Int = if (colorString.isEmpty()) Color.GRAY
        else Shadow.directlyOn(Color::class.java, "parseColor", ClassParameter.from(String::class.java, colorString))
    }
}
