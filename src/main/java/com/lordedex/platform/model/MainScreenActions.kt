package com.lordedex.platform.model

/**
 * What the ride screens ask their fragment to show.
 */
enum class MainScreenActions {
    SHOW_PROGRESS_DIALOG,
    HIDE_DIALOG,
    SHOW_MATCHING,
    SHOW_SUCCESS,
    SHOW_ERROR_ALERT
}
