package app.network.api

import app.interfaces.AsyncRequest
import app.util.AsyncRequestsKt
import java.util.concurrent.Executors

/**
 * Runs [body] on a background thread and hands its result to [complete], or what it threw to
 * [onError] as a java.lang.Error, on the main thread.
 */
class AsyncRequestImpl<T>(
    onError: (Error) -> Unit,
    complete: (T) -> Unit,
    body: () -> T
) : AsyncRequest<T> {

    constructor(onError: (Error) -> Unit, complete: () -> Unit, body: () -> T) :
            this(onError, { _: T -> complete() }, body)

    init {
        executor.execute {
            val result = try {
                body()
            } catch (t: Throwable) {
                val error = t as? Error ?: Error(t)
                AsyncRequestsKt.runOnUiThread { onError(error) }
                return@execute
            }
            AsyncRequestsKt.runOnUiThread { complete(result) }
        }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    }
}
