/*
 * Maps a JSON object holding a free-form utm object and a typed hit_exp object.
 */
package com.garnolio.kimichat.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ExtraUtm(
    val utm: JsonObject,

    @SerialName("hit_exp")
    val hitExp: HitExp
)
