/*
 * Serializable user profile record that stores its avatar image as nullable and exposes a
 * default-backed getter and a presence flag.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UserBase(
  @SerialName(value = "userId")
  public val userId: String = "",
  @SerialName(value = "name")
  public val name: String = "",
  @SerialName(value = "bio")
  public val bio: String = "",
  @SerialName(value = "avatarImage")
  public val _avatarImage: AvatarImage? = null,
) {
  /**
   * Returns AvatarImage.Default when unset, so it is never null; hasAvatarImage tells unset apart
   * from a default image.
   */
  public val avatarImage: AvatarImage
    get() = _avatarImage ?: AvatarImage.Default

  public val hasAvatarImage: Boolean
    get() = _avatarImage != null

  public companion object {
    @Stable
    public val Default: UserBase = UserBase()
    @get:JvmName("getDefaultInstance")
    val default: UserBase get() = Default
  }
}
