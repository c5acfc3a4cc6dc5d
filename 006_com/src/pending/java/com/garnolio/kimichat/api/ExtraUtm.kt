/*
 * Serializable utm map; each string key may map to null.
 */
package com.garnolio.kimichat.api

import kotlinx.serialization.Serializable

@Serializable
data class ExtraUtm(
    val utm: Map<String, String?>
)
