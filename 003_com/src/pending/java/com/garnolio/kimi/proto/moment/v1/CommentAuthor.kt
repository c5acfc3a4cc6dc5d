/*
 * Serializable comment author whose avatar may be absent; the getters below hide the null.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CommentAuthor(
  @SerialName("userId")
  val userId: String = "",
  @SerialName("name")
  val name: String = "",
  @SerialName("avatarImage")
  val _avatarImage: AvatarImage? = null,
) {
  /**
   * Returns a default AvatarImage when none was decoded, so use hasAvatarImage to tell the two
   * apart.
   */
  val avatarImage: AvatarImage get() = _avatarImage ?: AvatarImage()

  val hasAvatarImage: Boolean get() = _avatarImage != null
}
