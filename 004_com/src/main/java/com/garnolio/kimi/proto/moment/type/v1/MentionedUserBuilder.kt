/*
 * Editable form of a MentionedUser, starting from a given user or a default one.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class MentionedUserBuilder(user: MentionedUser = MentionedUser()) {
  var userId: CharSequence = user.userId

  var name: CharSequence = user.name

  /**
   * Each CharSequence is turned into a String at this point, capturing its current contents.
   */
  fun build(): MentionedUser {
    return MentionedUser(
      userId = userId.toString(),
      name = name.toString(),
    )
  }
}
