package com.lordedex.poconos.network.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.poconos.interfaces.models.ServiceStatusBase

/**
 * A network response object for the service status.
 *
 * Provides properties for the service state, message and display of that message.
 * @see ServiceStatusBase
 *
 */
data class ServiceStatusResponse(
        /**
         * A message describing the service's state.
         *
         * @return The status message.
         */
        @SerializedName(value = "message")
        @Expose
        override val message: String?,

        /**
         * Flag determining whether the service is available or not.
         *
         * @return `True` if the service is available.
         */
        @SerializedName(value = "service_available")
        @Expose
        override val available: Boolean,

        /**
         * Flag determining whether to show the service's status message.
         *
         * @return `True` if the service status message should be displayed.
         */
        @SerializedName(value = "show_message")
        @Expose
        override val showMessage: Boolean,

        /**
         * ID of the service's state.
         *
         * @return The status.
         */
        @SerializedName(value = "service_state")
        @Expose
         override val state: String?
) : IdBaseResponse(0), ServiceStatusBase
