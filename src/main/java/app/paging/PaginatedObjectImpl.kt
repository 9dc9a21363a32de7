package app.paging

import com.lordedex.poconos.network.responses.PaginatedResponse

import app.auth.PaginatedObject
import app.error.ErrorCodeException
import app.util.AsyncRequestsKt.createAsyncRequestImpl as createAsyncRequest
import app.util.ErrorCode

/**
 * Fetches paginated data using the specified [nextCall] and [pageSize]
 * Use [hasNextPage] when you need to check if the next page of data is available
 * You can call this method everytime you need the next page of the data to be parsed
 * Use [next] when you need the next page of data to be parsed
 * Specify [onError] and [onUpdate] to update the data when available or catch an error
 */
open class PaginatedObjectImpl<T>(
        private val pageSize: Long,
        private val nextCall: (Long) -> PaginatedResponse<T>,
        private val onError: (Error) -> Unit,
        private val onUpdate: (List<T>) -> Unit
) : PaginatedObject {

    /**
     * Null until the first page arrives; after that, the total reported by the last response.
     */
    private var objectCount: Long? = null

    /**
     * Pages are 1-based: this holds the last requested page, and 0 before any request.
     */
    private var pageNumber: Long = 0

    private var disposed = false

    override val hasNext: Boolean
        get() = hasNextPage(pageNumber, objectCount)

    fun hasNextPage(page: Long, objectCount: Long?): Boolean {
        return when {
            disposed -> false
            // With no count yet, only the first page is assumed to exist.
            objectCount == null && page == 0L -> true
            // Example: pageSize 20, objectCount 45: after page 2, 40 < 45 fetches page 3; after
            // page 3, 60 is not below 45, so paging stops.
            objectCount != null && (page * pageSize < objectCount) -> true
            else -> false
        }
    }

    fun all(): List<T> {
        val allResults = mutableListOf<T>()
        if (disposed) {
            onError.invoke(Error(ErrorCodeException(ErrorCode.ALL_NOT_IMPLEMENTED)))
        } else {
            collectAllResults(allResults)
        }
        return allResults
    }

    private fun collectAllResults(allResults: MutableList<T>) {
        var nextPage: Long = 0
        var objectCount: Long? = null
        // Local counters keep all() from moving the cursor that next() uses.
        while (hasNextPage(nextPage, objectCount)) {
            // Disposing mid-loop throws an Error instead of calling onError, and the collected
            // results are lost.
            if (disposed) throw Error(ErrorCodeException(ErrorCode.ALL_NOT_IMPLEMENTED))
            nextPage++
            val response = nextCall.invoke(nextPage)
            objectCount = response.objectCount
            allResults.addAll(response.results)
        }
        if (disposed) throw Error(ErrorCodeException(ErrorCode.ALL_NOT_IMPLEMENTED))
    }

    override fun dispose() {
        disposed = true
    }

    override fun next() {
        if (disposed) {
            onError.invoke(Error(ErrorCodeException(ErrorCode.NEXT_CALLED_AFTER_DISPOSED)))
        } else {
            if (hasNextPage(pageNumber, objectCount)) {
                // Incremented before the async fetch, so a second next() before the reply requests
                // the following page against the old objectCount.
                pageNumber++
                val requestedPage = pageNumber
                // Create the asynchronous request to fetch the call
                createAsyncRequest(onError, onUpdate) {
                    val response = nextCall(requestedPage)
                    objectCount = response.objectCount
                    response.results // return the results
                }
            } else {
                // With no more pages, callers still get an update, with an empty list.
                onUpdate.invoke(emptyList())
            }
        }
    }
}
