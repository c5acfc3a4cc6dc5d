/*
 * Holds two integer poll settings decoded by kotlinx.serialization, each defaulting to zero when
 * its key is absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class NotificationConfig(
    @SerialName("pollSec")
    val pollSec: Int = 0,
    @SerialName("pollInCommunitySec")
    val pollInCommunitySec: Int = 0,
)
