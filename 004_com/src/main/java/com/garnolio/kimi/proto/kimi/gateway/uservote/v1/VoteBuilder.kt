/*
 * Holds a mutable copy of a Vote, seeded from the given vote or a default Vote(). Each build()
 * call makes a new Vote from the current values.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public class VoteBuilder(vote: Vote = Vote()) {
  /**
   * Accepts any CharSequence; build() turns each such field into a String with toString().
   */
  public var id: CharSequence = vote.id

  public var userId: CharSequence = vote.userId

  public var chatId: CharSequence = vote.chatId

  public var messageId: CharSequence = vote.messageId

  public var targetType: CharSequence = vote.targetType

  public var target: CharSequence = vote.target

  public var action: VoteAction = vote.action

  /**
   * Both timestamps pass to build() unchanged, so null stays null.
   */
  public var _createTime: String? = vote._createTime

  public var _updateTime: String? = vote._updateTime

  public fun build(): Vote = Vote(
    id = id.toString(),
    userId = userId.toString(),
    chatId = chatId.toString(),
    messageId = messageId.toString(),
    targetType = targetType.toString(),
    target = target.toString(),
    action = action,
    _createTime = _createTime,
    _updateTime = _updateTime,
  )
}
