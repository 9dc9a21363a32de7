/*
 * Value holder for a permission name and a request code; two instances are equal when both fields
 * match.
 */
package com.lordedex.platform.model

data class PermissionRequest(val permission: String, val requestCode: Int)
