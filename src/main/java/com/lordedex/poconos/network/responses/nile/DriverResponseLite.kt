/*
 * Adapts a DriverProto message to the Driver interface by copying its location, bearing, full
 * name, phone and image, while rating, SIP endpoint and first name stay empty.
 */
package com.lordedex.poconos.network.responses.nile

import com.nile.DriverProto

import com.lordedex.poconos.interfaces.models.AverageRating
import com.lordedex.poconos.interfaces.models.Driver
import com.lordedex.poconos.interfaces.models.SipEndpoint

data class DriverResponseLite(private val driver: DriverProto) : Driver {

    override val averageRating: AverageRating? = null

    override val sipEndpoint: SipEndpoint? = null

    override val bearing: Double? = driver.bearing

    override val firstName: String = ""

    override val id: Long = getLongId(driver.id)

    override val latitude: Double? = driver.latitude

    override val longitude: Double? = driver.longitude

    override val name: String = driver.fullName

    override val phone: String = driver.phoneNumber

    override val profileImage: String? = driver.profileImage

    /**
     * Maps a null or empty id to 0 and otherwise parses it, so a non-numeric id throws
     * NumberFormatException during construction.
     */
    private fun getLongId(id: String?): Long {
        return if (id.isNullOrEmpty()) {
            0
        } else {
            id.toLong()
        }
    }
}
