package com.quaronia.finevideo.module.splash

/** Where the splash goes once the start's set-up is done. */
enum class SplashPath {
    TO_MAIN
}
