package com.lordedex.platform.model

/**
 * One request to the screen: the action and the text it shows (empty when it shows none).
 */
data class MainScreenAction(val mainActions: MainScreenActions, val message: String = "")
