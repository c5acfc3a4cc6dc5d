package com.garnolio.kimichat.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body carrying an authorization code from a third-party sign-in (Huawei, Google). */
@Serializable
data class ThirdAuthCode(
    val code: String,
)

/** Body for binding a Huawei account by its union id (JSON key "union_id"). */
@Serializable
data class UserHuaweiUnionId(
    @SerialName("union_id")
    val unionId: String,
)

/** Body for renaming the user (POST /api/user/name). */
@Serializable
data class UserName(
    @SerialName("name")
    val username: String,
)

/** Body for binding WeChat: the app id, the OAuth code and whether to take over the avatar. */
@Serializable
data class UserWechat(
    @SerialName("app_id")
    val appId: String,
    val code: String,
    @SerialName("sync_avatar")
    val synAvatar: Boolean,
)
