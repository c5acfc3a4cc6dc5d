/*
 * Nests an ExtraUtm under the JSON key extra when serialized.
 */
package com.garnolio.kimichat.api

import kotlinx.serialization.Serializable

@Serializable
data class Extra(
    val extra: ExtraUtm
)
