/*
 * Serializable request body naming an item by id and position; withFile is sent under the JSON key
 * with_file.
 */
package com.garnolio.kimichat.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShowcaseContentReq(
    val id: String,
    val index: Int,
    @SerialName("with_file")
    val withFile: Boolean
)
