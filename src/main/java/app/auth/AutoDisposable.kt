package app.auth

/**
 * A location subscription; dispose ends it.
 */
interface AutoDisposable {
    fun dispose()
}
