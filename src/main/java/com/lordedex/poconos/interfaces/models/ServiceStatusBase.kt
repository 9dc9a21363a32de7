/*
 * Whether a service is available, plus an optional message and a flag for showing it.
 */
package com.lordedex.poconos.interfaces.models

interface ServiceStatusBase {
    val message: String?
    val available: Boolean
    val showMessage: Boolean
    val state: String?
}
