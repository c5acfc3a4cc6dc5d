/*
 * Serializable holder of two Doubles, lo and la, with coordsys defaulting to "gps".
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class LbsParams(
    val lo: Double,
    val la: Double,
    val coordsys: String = "gps"
)
