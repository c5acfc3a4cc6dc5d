/*
 * Serializable message for a mentioned user; every field defaults to an empty string.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MentionedUser(val userId: String = "", val name: String = "", val avatarUrl: String = "") {
    companion object {
        val Default = MentionedUser()
        /**
         * Java callers see this as getDefaultInstance(), which returns the shared Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: MentionedUser get() = Default
    }
}
