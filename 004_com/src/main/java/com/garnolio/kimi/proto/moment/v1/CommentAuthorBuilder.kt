/*
 * Mutable builder for CommentAuthor. Its fields start from the given author, or from
 * CommentAuthor() by default, and build() assembles a new author from them.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
public class CommentAuthorBuilder(author: CommentAuthor = CommentAuthor()) {
  public var userId: CharSequence = author.userId

  public var name: CharSequence = author.name

  public var _avatarImage: AvatarImageBuilder? = author._avatarImage?.newBuilder()

  /**
   * CharSequence fields become Strings through toString(). A null avatar builder leaves the avatar
   * null.
   */
  public fun build(): CommentAuthor = CommentAuthor(
    userId = userId.toString(),
    name = name.toString(),
    _avatarImage = _avatarImage?.build(),
  )
}
