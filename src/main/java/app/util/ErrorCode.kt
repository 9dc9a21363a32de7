package app.util

/**
 * Errors the client raises itself, each with its message.
 */
enum class ErrorCode(val message: String) {
    ALL_NOT_IMPLEMENTED("All results can't be collected once the cursor is disposed."),
    NEXT_CALLED_AFTER_DISPOSED("next() was called after the cursor was disposed."),
    INVALID_PHONE_NUMBER("The phone number is not valid.")
}
