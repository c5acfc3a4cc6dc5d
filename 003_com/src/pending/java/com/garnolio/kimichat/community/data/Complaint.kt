/*
 * Identifies the moment, comment or user being reported.
 */
package com.garnolio.kimichat.community.data

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.v1.Feed

@Stable
data class Complaint(
    val id: String = "",
    val type: Int = 0, // 1:moment 2:comment 3:user
    val feed: Feed = Feed()
) {
    companion object {
        const val TYPE_MOMENT = 1
        const val TYPE_COMMENT = 2
        const val TYPE_USER = 3
    }

    /**
     * Valid only when a type was set and the id is non-empty; the defaults fail both checks.
     */
    fun isValidate(): Boolean {
        return type != 0 && id.isNotEmpty()
    }
}
