package app.auth

/**
 * The paging cursor as its callers ask it: hasNext() as a call.
 */
interface PaginatedObject : Cursor2 {
    fun hasNext(): Boolean = hasNext
}
