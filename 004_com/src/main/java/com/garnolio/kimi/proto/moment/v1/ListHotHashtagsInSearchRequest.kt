/*
 * Models a request with no encoded fields, and exposes one shared Default instance under two
 * names.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The Transient stub exists because a data class needs at least one constructor parameter, and
 * serialization never writes or reads it.
 */
@Serializable
@Stable
data class ListHotHashtagsInSearchRequest(
    @Transient private val stub: Int = 0,
) {
    companion object {
        val Default: ListHotHashtagsInSearchRequest = ListHotHashtagsInSearchRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListHotHashtagsInSearchRequest get() = Default
    }
}
