/*
 * Serializable request holding one string, idLte, encoded under the same key; Default is the
 * instance built entirely from the default values.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MarkReadRequest(
    @SerialName("idLte")
    val idLte: String = "",
) {
    companion object {
        val Default = MarkReadRequest()
        @get:JvmName("getDefaultInstance")
        val default: MarkReadRequest get() = Default
    }
}
