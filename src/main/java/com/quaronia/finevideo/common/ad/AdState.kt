package com.quaronia.finevideo.common.ad

/** Where one ad slot stands, as a page keeps it in its AdStateHolder. */
enum class AdState {
    INITIALIZED,
    PREPARING,
    LOADING,
    LOADED,
    LOAD_FAILED,
    SHOWED,
    SHOW_FAILED,
    VIDEO_FINISHED,
    CLOSED,
    DESTROYED
}
