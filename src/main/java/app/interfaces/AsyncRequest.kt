package app.interfaces

/**
 * A request running in the background; its result reaches the callbacks on the main thread.
 */
interface AsyncRequest<T>
