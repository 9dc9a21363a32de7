/*
 * Read-only driver of a ride: identity, contact details, photo, optional position and bearing,
 * rating and SIP endpoint.
 */
package com.lordedex.poconos.interfaces.models

interface Driver {
    val id: Long
    val name: String
    val firstName: String
    val phone: String
    val profileImage: String?
    val latitude: Double?
    val longitude: Double?
    val bearing: Double?
    val averageRating: AverageRating?
    val sipEndpoint: SipEndpoint?
}
