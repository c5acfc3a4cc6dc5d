/*
 * Decodes the hit_exp object; when the community key is absent, community becomes the string "0".
 */
package com.garnolio.kimichat.api

import kotlinx.serialization.Serializable

@Serializable
data class HitExp(
    val community: String = "0"
)
