/*
 * Serializable request naming which UserProfileView to return, defaulting to
 * UserProfileView.forNumber(0), with one shared default instance exposed under two names.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetMeRequest(
    val view: UserProfileView = UserProfileView.forNumber(0),
) {
    /**
     * Numeric form of view, read from its number property.
     */
    public val viewValue: Int
        get() = view.number

    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: GetMeRequest = GetMeRequest()
        val Default: GetMeRequest get() = default
    }
}
