/*
 * Gives the agency logo URL: null when missing, otherwise prefixed unless it already starts with
 * http.
 */
@file:JvmName("SettingsLogoKt")

package app.payment

import com.lordedex.poconos.interfaces.models.Settings

fun Settings.getLogo(prefix: String) : String? {
    val logo = agencyLogo
    if (logo.isNullOrEmpty()) {
        return null
    }

    if (!logo.startsWith(prefix = "http")) {
        return prefix + logo
    }

    return logo
}
