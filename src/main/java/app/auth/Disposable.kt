package app.auth

/**
 * A running subscription (ride, service status); dispose ends it.
 */
interface Disposable {
    fun dispose()
}
