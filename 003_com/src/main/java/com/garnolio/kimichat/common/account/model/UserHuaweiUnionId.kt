/*
 * Wraps a single required union ID, serialized under the JSON key union_id.
 */
package com.garnolio.kimichat.common.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserHuaweiUnionId(@SerialName("union_id") val unionId: String)
