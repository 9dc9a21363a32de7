package com.lordedex.platform.model

/**
 * What a view model asks its screen to show.
 */
enum class MainScreenActions {
    SHOW_PROGRESS_DIALOG,
    HIDE_DIALOG,
    SHOW_MATCHING,
    SHOW_SUCCESS,
    SHOW_ERROR_ALERT
}

/**
 * One request to the screen: the action and the text it shows (empty when it shows none).
 */
data class MainScreenAction(val mainActions: MainScreenActions, val message: String = "")
