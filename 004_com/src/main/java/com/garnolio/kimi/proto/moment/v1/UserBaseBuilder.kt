/*
 * Mutable counterpart of UserBase; the constructor copies a UserBase's fields and build makes a
 * new UserBase from the current values.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class UserBaseBuilder(
  base: UserBase = UserBase(),
) {
  public var userId: CharSequence = base.userId

  public var name: CharSequence = base.name

  public var bio: CharSequence = base.bio

  public var _avatarImage: AvatarImageBuilder? = base._avatarImage?.newBuilder()

  /**
   * Text fields are turned into Strings; a null avatar builder leaves the avatar unset.
   */
  public fun build(): UserBase = UserBase(
    userId = userId.toString(),
    name = name.toString(),
    bio = bio.toString(),
    _avatarImage = _avatarImage?.build()
  )
}
