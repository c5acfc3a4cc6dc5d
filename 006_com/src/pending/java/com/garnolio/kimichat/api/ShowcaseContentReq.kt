/*
 * Serializable request body that selects a showcase entry by id and index, with a flag sent under
 * the key with_file.
 */
package com.garnolio.kimichat.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShowcaseContentReq(
    val id: String,
    val index: Int,
    @SerialName("with_file")
    val withFile: Boolean,
)
