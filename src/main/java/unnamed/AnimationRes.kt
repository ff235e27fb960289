package unnamed

/**
 * The popup animations the dialogs ask [AnimationLoader] for. [entering] tells whether the preset
 * brings a popup in or takes it out; [fade] presets only change the alpha, the others also scale
 * from the centre.
 */
enum class AnimationRes(val entering: Boolean, val fade: Boolean = false) {
    ENTER(true),
    EXIT(false),
    SHOW(true),
    DISMISS(false),
    DEFAULT(true),
    DEFAULT_CONFIG(true),
    DIALOG_CONFIG(true),
    DIALOG_ANIMATION(true),
    SHOW_CONFIG(true),
    POPUP_SHOW(true),
    PRESET(true),
    FADE_IN(true, fade = true)
}
