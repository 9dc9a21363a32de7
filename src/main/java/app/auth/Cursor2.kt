package app.auth

/**
 * Pages through a server list: [next] loads the following page while [hasNext].
 */
interface Cursor2 {
    val hasNext: Boolean
    fun next()
    fun dispose()
}
