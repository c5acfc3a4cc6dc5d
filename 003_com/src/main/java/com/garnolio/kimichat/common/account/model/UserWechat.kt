/*
 * Serializable record pairing an app id and a code with an avatar sync flag; appId and synAvatar
 * are encoded under the keys app_id and sync_avatar.
 */
package com.garnolio.kimichat.common.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserWechat(
    @SerialName("app_id")
    val appId: String,
    val code: String,
    @SerialName("sync_avatar")
    val synAvatar: Boolean
)
