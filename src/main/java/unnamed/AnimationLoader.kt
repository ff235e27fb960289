package unnamed

import android.view.animation.Animation
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * Builds the show and dismiss animations of the popups from an [AnimationRes] preset, through
 * BasePopup's AnimationHelper. The setters take the preset, the build calls make the animation:
 * [build] (and its other names) follows the preset's direction, the show/dismiss ones force it.
 */
class AnimationLoader private constructor() {

    private var preset: AnimationRes = AnimationRes.DEFAULT

    fun withConfig(res: AnimationRes) = apply { preset = res }
    fun withPreset(res: AnimationRes) = withConfig(res)
    fun withRes(res: AnimationRes) = withConfig(res)
    fun with(res: AnimationRes) = withConfig(res)
    fun setAnimation(res: AnimationRes) = withConfig(res)
    fun preset(res: AnimationRes) = withConfig(res)
    fun loadAnimation(res: AnimationRes) = withConfig(res)
    fun load(res: AnimationRes) = withConfig(res)

    fun build(): Animation = make(preset.entering)
    fun create(): Animation = build()
    fun toAnimation(): Animation = build()
    fun getAnimation(): Animation = build()

    fun buildShowAnimation(): Animation = make(true)
    fun toShowAnimation(): Animation = make(true)
    fun buildShow(): Animation = make(true)
    fun toShow(): Animation = make(true)

    fun buildDismissAnimation(): Animation = make(false)
    fun buildReverse(): Animation = make(false)

    private fun make(entering: Boolean): Animation {
        val builder = AnimationHelper.asAnimation()
            .withAlpha(if (entering) AlphaConfig.IN else AlphaConfig.OUT)
        if (!preset.fade) {
            builder.withScale(ScaleConfig.CENTER)
        }
        return if (entering) builder.toShow() else builder.toDismiss()
    }

    companion object {
        fun create(): AnimationLoader = AnimationLoader()

        fun getInstance(): AnimationLoader = AnimationLoader()

        fun instance(): AnimationLoader = AnimationLoader()

        @get:JvmName("instanceValue")
        val instance: AnimationLoader
            get() = AnimationLoader()
    }
}
